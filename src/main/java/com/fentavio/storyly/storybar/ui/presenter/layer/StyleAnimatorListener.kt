/*
 * Restyles the swipe buttons and the shared background when an animation starts, based on the
 * swipe direction held in the shared reference. The reference is read at start time, so a
 * direction set before the animator starts is the one used. Only the start callback does anything.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import kotlin.jvm.internal.Ref

internal class StyleAnimatorListener(
    val owner: StoryLayerElements,
    val element: Ref.ObjectRef<SwipeDirection>,
    val index: Int,
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animation: Animator) {
        // no-op
    }

    override fun onAnimationCancel(animation: Animator) {
        // no-op
    }

    override fun onAnimationStart(animation: Animator) {
        // Both buttons get shared listener instances at start, so clicks during the animation go
        // to these instead of the earlier handlers.
        owner.firstButton.setOnClickListener(NoOpClickListener.instance)
        owner.secondButton.setOnClickListener(IgnoreClickListener.instance)

        when (element.element) {
            SwipeDirection.RIGHT,
            SwipeDirection.LEFT,
            -> {
                // Horizontal swipes use background style 1, and the value grows with the index;
                // for example, index 3 gives 0.3f.
                owner.backgroundView.background = owner.createBackground(
                    value = index.toFloat() / 10f,
                    style = 1,
                    color = owner.storylyLayer.getBackgroundColor().color,
                )
            }
            SwipeDirection.UP -> {
                // Vertical swipes pad the first button on its left and the second on its right by
                // the same horizontal padding, so their text moves away from the outer edges.
                val y = owner.horizontalPadding
                owner.firstButton.setPadding(y, 0, 0, 0)
                owner.secondButton.setPadding(0, 0, y, 0)

                owner.backgroundView.background = owner.createBackground(
                    value = index.toFloat() / 10f,
                    style = 2,
                    color = owner.storylyLayer.getBackgroundColor().color,
                )
            }
            // A downward swipe leaves buttons and background as they are.
            SwipeDirection.DOWN -> {
                // no-op
            }
        }
    }
}
