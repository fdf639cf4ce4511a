/*
 * Cancels any earlier channels-by-number job and starts a new one. After two seconds it shows the
 * pending channel if the fragment is still resumed.
 */
package unnamed

import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.player.ui.PlayerFragment
import kotlinx.coroutines.delay

class PlayerFragmentResumeRunnable(val playerFragment: PlayerFragment) : Runnable {

    override fun run() {
        // Cancelling first means a repeated run replaces the old delayed job instead of adding a
        // second one.
        playerFragment.channelsByNumberJob?.cancel()
        playerFragment.channelsByNumberJob = playerFragment.launchInLifecycle {
            delay(2000)
            if (playerFragment.isFragmentResumed && playerFragment.hasPendingChannel) {
                playerFragment.showChannel()
            }
        }
    }
}
