package unnamed

import android.animation.*
import android.view.View
import ar.zalvilin.iptivihd.commons.ui.view.FloatingMenu
import kotlin.coroutines.*

class MenuFadeListener(private val floatingMenu: FloatingMenu) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) = floatingMenu.setLayerType(View.LAYER_TYPE_HARDWARE, null)

    override fun onAnimationEnd(animation: Animator) = floatingMenu.setLayerType(View.LAYER_TYPE_NONE, null)
}

// Not cancellable: the caller goes on once the animation has ended, even when its job was cancelled meanwhile.
suspend fun Animator.awaitAnimationEnd() = suspendCoroutine { continuation ->
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = continuation.resume(Unit)
    })
}

open class PlayerHostRevealUpdateListener(val width: Int, val height: Int, val x: Int, val y: Int, val runnable: PlayerHostRevealRunnable) : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = place(animation.animatedFraction)

    fun place(fraction: Float) = runnable.imageView.run {
        x = runnable.x + (this@PlayerHostRevealUpdateListener.x - runnable.x) * fraction
        y = runnable.y + (this@PlayerHostRevealUpdateListener.y - runnable.y) * fraction
        layoutParams = layoutParams.apply {
            width = (runnable.playerHostWidth + (this@PlayerHostRevealUpdateListener.width - runnable.playerHostWidth) * fraction).toInt()
            height = (runnable.playerHostHeight + (this@PlayerHostRevealUpdateListener.height - runnable.playerHostHeight) * fraction).toInt()
        }
    }
}

class PlayerHostRevealAnimatorListener(width: Int, height: Int, x: Int, y: Int, runnable: PlayerHostRevealRunnable) :
    PlayerHostRevealUpdateListener(width, height, x, y, runnable) {
    override fun onAnimationEnd(animation: Animator) = place(1f)
}
