package ar.zalvilin.iptivihd.player.ui

import android.net.Uri
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.fragment.app.*
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.ui.MainActivity
import kotlinx.coroutines.Job
import unnamed.*

class PlayerHostFragment : Fragment(R.layout.fragment_player_host) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        launchInLifecycle { keepScreenOnAfterDelay(this@PlayerHostFragment) }
    }

    /** Takes a key that reaches the activity while the player is full screen. */
    fun onKey(keyCode: Int): Boolean {
        val lists = requireView().findViewById<View>(R.id.lists)
        when (keyCode) {
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> (childFragmentManager.findFragmentById(R.id.player) as PlayerFragment).typeDigit(keyCode - KeyEvent.KEYCODE_0)
            KeyEvent.KEYCODE_DPAD_CENTER -> lists.run { visibility = View.VISIBLE; requestFocus() }
            KeyEvent.KEYCODE_BACK -> if (lists.isShown) lists.visibility = View.GONE else (activity as MainActivity).showGuide(true)
            else -> return false
        }
        return true
    }
}

class PlayerFragment : Fragment(R.layout.fragment_player) {
    private val playerViewModel: PlayerViewModel by activityViewModels()
    private val digits get() = requireView().findViewById<TextView>(R.id.digits)
    private var number = ""
    private var channels = emptyList<Channel>()
    var channelsByNumberJob: Job? = null
    var hasPendingChannel = false
    val isFragmentResumed get() = isResumed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        playerViewModel.playing.observe(viewLifecycleOwner) {
            view.findViewById<VideoView>(R.id.video).run { setVideoURI(Uri.parse(it.url)); start() }
        }
    }

    fun typeDigit(digit: Int) {
        number += digit
        launchInLifecycle {
            channels = loadChannelsByNumber(playerViewModel, number)
            digits.text = channels.joinToString("\n") { "${it.number} ${it.name}" }.ifEmpty { "$number: no channel" }
        }
        hasPendingChannel = true
        PlayerFragmentResumeRunnable(this).run()
    }

    fun showChannel() {
        channels.firstOrNull()?.let { playerViewModel.playing.value = it }
        hasPendingChannel = false
        number = ""
        digits.text = ""
    }
}
