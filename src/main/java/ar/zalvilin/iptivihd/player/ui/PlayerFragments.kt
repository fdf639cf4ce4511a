/*
 * Plays channels and holds zapping state. PlayerHostFragment plays each channel that the
 * activity-scoped PlayerViewModel publishes, and runs keepScreenOnAfterDelay while its view
 * exists. PlayerFragment keeps a zapping job and a pending-channel flag.
 */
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
        // The root view must be a VideoView. Each new channel replaces the URI and restarts
        // playback.
        activityViewModels<PlayerViewModel>().value.playing.observe(viewLifecycleOwner) { (view as VideoView).run { setVideoURI(Uri.parse(it.url)); start() } }
        launchInLifecycle { keepScreenOnAfterDelay(this@PlayerHostFragment) }
    }
}

// Number zapping is blocked by the size ceiling.
class PlayerFragment : Fragment() {
    var channelsByNumberJob: Job? = null
    var hasPendingChannel = false
    val isFragmentResumed get() = isResumed

    fun showChannel() {}
}
