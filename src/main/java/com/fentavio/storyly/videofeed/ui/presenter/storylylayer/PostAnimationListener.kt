/*
 * Chains a second animation onto one that has just finished. Both the primary and secondary views
 * of the presenter run the same property values together, with deceleration. The ref and pair pass
 * through unchanged to TextAnimatorListener, which handles the end of that second animation.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import kotlin.jvm.internal.Ref

internal class PostAnimationListener(
    private val owner: ItemLayerPresenter,
    private val valuesHolder: PropertyValuesHolder,
    private val ref: Ref.ObjectRef<ValueAnimator?>,
    private val pair: Pair<*, *>
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        AnimatorSet().apply {
            addListener(TextAnimatorListener(ref, owner, pair))
            // Both animators share one PropertyValuesHolder and a duration of 100 ms, so the two
            // views move in step.
            playTogether(
                ObjectAnimator.ofPropertyValuesHolder(owner.primaryView, valuesHolder)
                    .setDuration(100),
                ObjectAnimator.ofPropertyValuesHolder(owner.secondaryView, valuesHolder)
                    .setDuration(100)
            )
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
