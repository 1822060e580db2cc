/*
 * Changes button visibility, alignment and text at animation start, based on the swipe direction
 * in the shared reference. A right swipe keeps only the first button and a left swipe only the
 * second. An upward swipe keeps both and pushes their text outward. The casts assume both buttons
 * are TextViews and would throw otherwise.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import android.view.Gravity
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

internal class ButtonAnimatorListener(
    private val element: Ref.ObjectRef<SwipeDirection>,
    private val owner: StoryLayerElements,
    private val textPair: Pair<String, String>,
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
        when (element.element) {
            SwipeDirection.RIGHT -> {
                // A right swipe hides the background and the second button, so the first one
                // stands alone.
                owner.backgroundView.visibility = View.INVISIBLE
                owner.secondButton.visibility = View.INVISIBLE

                owner.firstButton.gravity = Gravity.LEFT

                owner.firstButton.gravity = Gravity.CENTER
                // The right edge grows by spacing minus half the spacing; with spacing 20 it grows
                // by 10. Because of integer division, spacing 7 gives 7 - 3 = 4.
                owner.firstButton.right = owner.firstButton.right + owner.buttonSpacing - owner.buttonSpacing / 2
                (owner.firstButton as TextView).text = textPair.first
            }
            SwipeDirection.LEFT -> {
                // A left swipe mirrors the right swipe: the background and the first button are
                // hidden.
                owner.backgroundView.visibility = View.INVISIBLE
                owner.firstButton.visibility = View.INVISIBLE

                // The left edge moves out by half the spacing; spacing 20 moves it by 10.
                owner.secondButton.left -= owner.buttonSpacing / 2

                owner.secondButton.gravity = Gravity.LEFT

                owner.secondButton.gravity = Gravity.CENTER
                (owner.secondButton as TextView).text = textPair.second
            }
            SwipeDirection.UP -> {
                with(owner.firstButton as TextView) {
                    // An upward swipe puts the first label against its left side and the second
                    // against its right, both vertically centred.
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    text = textPair.first
                }
                with(owner.secondButton as TextView) {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    text = textPair.second
                }
            }
            // A downward swipe changes neither button.
            SwipeDirection.DOWN -> {
                // no-op
            }
        }
    }
}
