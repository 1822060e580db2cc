/*
 * Tracks one item's add animation for CustomItemAnimator. The start is reported through
 * dispatchAddStarting. The end reports completion, drops the holder from pendingAdditions and,
 * once the animator is idle, signals that all animations have finished.
 */
package com.fentavio.storyly.storybar.util.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.storybar.ui.list.CustomItemAnimator

internal class AddAnimatorListener(
    private val view: View,
    private val propertyAnimator: ViewPropertyAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val itemAnimator: CustomItemAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        // A cancelled fade-in leaves the view fully opaque, and onAnimationEnd still follows a
        // cancel.
        view.alpha = 1f
    }

    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchAddStarting(holder)
    }

    override fun onAnimationEnd(animation: Animator) {
        // The view's property animator is reused, so the listener is detached before it can fire
        // for a later animation.
        propertyAnimator.setListener(null)

        try {
            itemAnimator.dispatchAddFinished(holder)
        } catch (e: Exception) {
            e.printStackTrace()
            itemAnimator.errorHandler.report(e)
        }

        itemAnimator.pendingAdditions.remove(holder)
        if (!itemAnimator.isRunning) {
            itemAnimator.notifyAnimationsFinished()
        }
    }

}
