/*
 * Animator listener that lays out the poll option texts when a transition starts, choosing the
 * branch from the swipe state in a shared reference. LEFT or RIGHT shows only the chosen option,
 * centred and widened, with its text from the pair, while SWIPE shows both options pinned to
 * opposite edges.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator
import android.view.Gravity
import android.view.View
import kotlin.jvm.internal.Ref

class TextAnimatorListener(
    private val stateRef: Ref.ObjectRef<SwipeDirection>,
    private val layer: PollLayerView,
    private val texts: Pair<CharSequence, CharSequence?>
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        when (stateRef.element) {
            SwipeDirection.LEFT -> {
                layer.backgroundView.visibility = View.INVISIBLE
                layer.leftOption.gravity = Gravity.LEFT
                layer.leftOption.gravity = Gravity.CENTER
                // Adds the larger half of offset to the right edge: offset 9 adds 9 - 4 = 5,
                // whereas the RIGHT branch subtracts offset / 2 = 4 from its left edge.
                layer.leftOption.right += layer.offset - layer.offset / 2
                layer.leftOption.text = texts.first
                layer.rightOption.visibility = View.INVISIBLE
            }
            SwipeDirection.RIGHT -> {
                layer.backgroundView.visibility = View.INVISIBLE
                layer.rightOption.gravity = Gravity.LEFT
                layer.rightOption.gravity = Gravity.CENTER
                layer.rightOption.left -= layer.offset / 2
                // texts.second may be null, and a TextView given null text shows empty text.
                layer.rightOption.text = texts.second
                layer.leftOption.visibility = View.INVISIBLE
            }
            SwipeDirection.SWIPE -> {
                // SWIPE leaves visibility untouched, so it does not re-show views hidden by an
                // earlier LEFT or RIGHT start.
                layer.leftOption.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                layer.leftOption.text = texts.first

                layer.rightOption.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                layer.rightOption.text = texts.second
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
