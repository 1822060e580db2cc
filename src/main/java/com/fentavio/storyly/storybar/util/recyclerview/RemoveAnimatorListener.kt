/*
 * Tracks one item's remove animation for CustomItemAnimator, reporting its start and finish and
 * clearing the holder from pendingRemovals when it ends.
 */
package com.fentavio.storyly.storybar.util.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.storybar.ui.list.CustomItemAnimator

internal class RemoveAnimatorListener(
    private val view: View,
    private val propertyAnimator: ViewPropertyAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val itemAnimator: CustomItemAnimator
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchRemoveStarting(holder)
    }

    override fun onAnimationEnd(animation: Animator) {
        propertyAnimator.setListener(null)
        // Opacity is restored after the fade-out so the view is visible when it is bound again.
        view.alpha = 1f

        try {
            itemAnimator.dispatchRemoveFinished(holder)
        } catch (e: Exception) {
            e.printStackTrace()
            itemAnimator.errorHandler.report(e)
        }

        itemAnimator.pendingRemovals.remove(holder)
        // notifyAnimationsFinished is sent only when no other item animation is still running.
        if (!itemAnimator.isRunning) {
            itemAnimator.notifyAnimationsFinished()
        }
    }

}
