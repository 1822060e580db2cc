/*
 * When the swipe animation ends, it first runs the completion, which removes the item, and then
 * resets the card view's translation, rotation and overlay tint.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class SwipeAnimatorListener(
    private val direction: Int,
    private val cardView: ProductCardView,
    private val completion: SwipeCompletionAction
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        completion()
        cardView.apply {
            translationX = 0f
            rotation = 0f
            updateSwipeOverlay(direction, 0f)
        }
    }
}
