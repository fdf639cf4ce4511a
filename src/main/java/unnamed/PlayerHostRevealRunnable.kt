/*
 * Animates the player host into the TV guide's placeholder area. When run, it reads the
 * placeholder's current bounds and starts a ValueAnimator going from 0 to 1. Its update listener
 * and its end listener both get those bounds and this runnable, which carries the image view, the
 * starting size and position, and the animation switch.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import ar.zalvilin.iptivihd.tvguide.ui.TvGuideFragment

class PlayerHostRevealRunnable(
    val imageView: View,
    val tvGuideFragment: TvGuideFragment,
    val playerHostWidth: Int,
    val playerHostHeight: Int,
    val x: Int,
    val y: Int,
    val animationEnabled: Boolean
) : Runnable {

    override fun run() {
        // Bounds are read when the runnable runs, not when it is built; left and top are relative
        // to the placeholder's parent.
        val playerHostPlaceholderX = tvGuideFragment.requireView().findViewById<View>(MainViewIds.playerHostPlaceholder).left
        val playerHostPlaceholderY = tvGuideFragment.requireView().findViewById<View>(MainViewIds.playerHostPlaceholder).top
        val playerHostPlaceholderWidth = tvGuideFragment.requireView().findViewById<View>(MainViewIds.playerHostPlaceholder).width
        val playerHostPlaceholderHeight = tvGuideFragment.requireView().findViewById<View>(MainViewIds.playerHostPlaceholder).height
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(
                PlayerHostRevealUpdateListener(playerHostPlaceholderWidth, playerHostPlaceholderHeight, playerHostPlaceholderX, playerHostPlaceholderY, this@PlayerHostRevealRunnable)
            )
            addListener(PlayerHostRevealAnimatorListener(playerHostPlaceholderWidth, playerHostPlaceholderHeight, playerHostPlaceholderX, playerHostPlaceholderY, this@PlayerHostRevealRunnable))
            // With animation off the duration is 0, so the animator jumps to its end value and the
            // listeners still get the final update and end callbacks.
            duration = if (animationEnabled) 300 else 0
        }.start()
    }
}
