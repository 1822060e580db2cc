/*
 * Tracks a move animation that shifts a holder's view by deltaX and deltaY. The start is reported
 * to CustomItemAnimator, and at the end the move is completed through finishMove and the holder is
 * removed from pendingMoves.
 */
package com.fentavio.storyly.storybar.util.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.storybar.ui.list.CustomItemAnimator

internal class MoveAnimatorListener(
    private val itemAnimator: CustomItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val deltaX: Int,
    private val view: View,
    private val deltaY: Int,
    private val propertyAnimator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchMoveStarting(holder)
    }

    /**
     * Only an axis that actually moved is reset: for deltaX 0 and deltaY 12, only translationY is
     * cleared.
     */
    override fun onAnimationCancel(animation: Animator) {
        if (deltaX != 0) {
            view.translationX = 0f
        }
        if (deltaY != 0) {
            view.translationY = 0f
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        propertyAnimator.setListener(null)
        itemAnimator.finishMove(holder)
        // The holder leaves pendingMoves before isRunning is checked, which decides whether
        // completion is signalled.
        itemAnimator.pendingMoves.remove(holder)
        if (!itemAnimator.isRunning) {
            itemAnimator.notifyAnimationsFinished()
        }
    }
}
