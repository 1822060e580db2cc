/*
 * Animator listener that, when a poll transition starts, rebinds both options' click listeners and
 * redraws the background border for the swipe state held in a shared reference. The reference is
 * read at start time, not at construction, so its element may be set after the listener is built.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator
import kotlin.jvm.internal.Ref

class ButtonsAnimatorListener(
    private val layer: PollLayerView,
    private val stateRef: Ref.ObjectRef<SwipeDirection>,
    private val opacity: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // Both options get their new listener instances before any state branch runs, so every
        // state rebinds them.
        layer.leftOption.setOnClickListener(NoOpClickListener.instance)
        layer.rightOption.setOnClickListener(NoOpTapListener.instance)
        when (stateRef.element) {
            SwipeDirection.LEFT -> {
                // LEFT and RIGHT build the same border with first argument 1; opacity 7 gives
                // 0.7f.
                layer.backgroundView.background = layer.createRoundedBorder(
                    1,
                    opacity / 10f,
                    layer.storylyLayer.pollMiddleColor.color
                )
            }
            SwipeDirection.RIGHT -> {
                layer.backgroundView.background = layer.createRoundedBorder(
                    1,
                    opacity / 10f,
                    layer.storylyLayer.pollMiddleColor.color
                )
            }
            SwipeDirection.SWIPE -> {
                // Only SWIPE pads the outer edge of each option with the side padding and passes 2
                // as the border's first argument.
                layer.leftOption.setPadding(layer.sidePadding, 0, 0, 0)
                layer.rightOption.setPadding(0, 0, layer.sidePadding, 0)
                layer.backgroundView.background = layer.createRoundedBorder(
                    2,
                    opacity / 10f,
                    layer.storylyLayer.pollMiddleColor.color
                )
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
