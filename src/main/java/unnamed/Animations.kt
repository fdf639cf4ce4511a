/*
 * Animation helpers. awaitAnimationEnd suspends a coroutine until an animator finishes. The
 * listener classes take constructor values without keeping them, and onAnimationUpdate has an
 * empty body.
 */
package unnamed

import android.animation.*
import android.view.View
import kotlin.coroutines.*

// The floating menu and the player host's reveal are blocked by the size ceiling.
class MenuFadeListener(floatingMenu: View) : AnimatorListenerAdapter()

/**
 * Adds a listener rather than replacing existing ones. It resumes when onAnimationEnd fires, which
 * also happens after a cancel.
 */
suspend fun Animator.awaitAnimationEnd() = suspendCoroutine { addListener(object : AnimatorListenerAdapter() { override fun onAnimationEnd(animation: Animator) = it.resume(Unit) }) }

class PlayerHostRevealUpdateListener(width: Int, height: Int, x: Int, y: Int, runnable: PlayerHostRevealRunnable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {}
}

class PlayerHostRevealAnimatorListener(width: Int, height: Int, x: Int, y: Int, runnable: PlayerHostRevealRunnable) : AnimatorListenerAdapter()
