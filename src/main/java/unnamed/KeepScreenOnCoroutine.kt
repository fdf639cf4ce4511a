/*
 * Waits ten seconds, then adds the window flag that keeps the screen on.
 */
package unnamed

import android.view.WindowManager
import ar.zalvilin.iptivihd.player.ui.PlayerHostFragment
import kotlinx.coroutines.delay

suspend fun keepScreenOnAfterDelay(playerHostFragment: PlayerHostFragment) {
    delay(10000)
    // The safe calls skip the flag when the fragment has no activity or window by then.
    playerHostFragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
