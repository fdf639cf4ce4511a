package ar.zalvilin.iptivihd.player.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import androidx.fragment.app.*
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import kotlinx.coroutines.Job
import unnamed.*

class PlayerHostFragment : Fragment(R.layout.fragment_player_host) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        launchInLifecycle { keepScreenOnAfterDelay(this@PlayerHostFragment) }
    }
}

// Plays the channel that plays; number zapping is blocked by the size ceiling: only the members that the first commit uses.
class PlayerFragment : Fragment(R.layout.fragment_player) {
    var channelsByNumberJob: Job? = null
    var hasPendingChannel = false
    val isFragmentResumed get() = isResumed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activityViewModels<PlayerViewModel>().value.playing.observe(viewLifecycleOwner) {
            (view as VideoView).run { setVideoURI(Uri.parse(it.url)); start() }
        }
    }

    fun showChannel() {}
}
