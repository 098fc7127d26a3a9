package recycler

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/**
 * Ends a row's change animation: the view is reset and its holder (the old one for kind 0, else
 * the new one) no longer counts as running.
 */
class ChangeAnimListener(
    private val animator: ItemChangeAnimator,
    private val entry: ChangeEntry,
    private val propertyAnimator: ViewPropertyAnimator,
    private val view: View,
    private val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        propertyAnimator.setListener(null)
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        animator.runningChangeAnimations.remove(if (kind == 0) entry.oldHolder else entry.newHolder)
    }
}
