/*
 * Moves the floating menu to a new anchor button with a fade. If the menu is already visible on
 * that button, nothing happens. Otherwise the menu is re-anchored, and either faded out if it was
 * visible or shown at zero alpha if it was hidden. It is then repositioned, and revealed and faded
 * back in if the coroutine is still active.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import ar.zalvilin.iptivihd.commons.ui.view.FloatingMenu
import ar.zalvilin.iptivihd.tvguide.ui.TvGuideChannelsListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.showMenuButtonFocus(tvGuideChannelsListFragment: TvGuideChannelsListFragment, menuButton: View) {
    // Nothing to do when the menu is already shown on this button.
    if (
        !(tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu).visibility == View.VISIBLE && tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu)
            .anchorView == menuButton)
    ) {
        // The anchor changes before the fade, so while the menu stays visible the check above
        // already matches this button.
        tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu).anchorView = menuButton
        if (tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu).visibility == View.VISIBLE) {
            // Fades the visible menu to transparent over 150 ms and waits for the end through
            // awaitAnimationEnd.
            ObjectAnimator.ofFloat(tvGuideChannelsListFragment.requireView().findViewById(MainViewIds.floatingMenu), View.ALPHA, 0f)
                .apply {
                    duration = 150
                    addListener(MenuFadeListener(tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu)))
                    start()
                }
                .awaitAnimationEnd()
        } else {
            // The hidden menu becomes visible but fully transparent, so it can be positioned and
            // then faded in.
            tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu).visibility = View.VISIBLE
            tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu).alpha = 0f
        }
        // Positioned only after the fade-out, so a visible menu does not move while still showing.
        tvGuideChannelsListFragment.positionFloatingMenu(menuButton)
        // If the coroutine was cancelled during the fade, the reveal is skipped and the menu stays
        // at alpha 0.
        if (isActive) {
            tvGuideChannelsListFragment.revealFloatingMenu(menuButton)
            // Fades to full opacity over 150 ms on a hardware layer.
            tvGuideChannelsListFragment.requireView().findViewById<FloatingMenu>(MainViewIds.floatingMenu).animate().alpha(1f).withLayer().setDuration(150)
        }
    }
}
