package unnamed

import android.animation.*
import android.view.View
import kotlin.coroutines.*

class MenuFadeListener(val floatingMenu: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) = floatingMenu.setLayerType(View.LAYER_TYPE_HARDWARE, null)

    override fun onAnimationEnd(animation: Animator) = floatingMenu.setLayerType(View.LAYER_TYPE_NONE, null)
}

// Not cancellable: the caller goes on when the animation ends, even if its job was cancelled meanwhile.
suspend fun Animator.awaitAnimationEnd() = suspendCoroutine {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = it.resume(Unit)
    })
}

open class PlayerHostRevealUpdateListener(val width: Int, val height: Int, val x: Int, val y: Int, val runnable: PlayerHostRevealRunnable) :
    AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = place(animation.animatedFraction)

    fun place(f: Float) = runnable.run {
        imageView.x = x + (this@PlayerHostRevealUpdateListener.x - x) * f
        imageView.y = y + (this@PlayerHostRevealUpdateListener.y - y) * f
        imageView.layoutParams.width = (playerHostWidth + (width - playerHostWidth) * f).toInt()
        imageView.layoutParams.height = (playerHostHeight + (height - playerHostHeight) * f).toInt()
        imageView.requestLayout()
    }
}

class PlayerHostRevealAnimatorListener(width: Int, height: Int, x: Int, y: Int, runnable: PlayerHostRevealRunnable) :
    PlayerHostRevealUpdateListener(width, height, x, y, runnable) {
    override fun onAnimationEnd(animation: Animator) = place(1f)
}
