/*
 * Follows the old holder's animation in a change and reports its start and end to
 * CustomItemAnimator, with the old-item flag set to true.
 */
package com.fentavio.storyly.storybar.util.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import com.fentavio.storyly.storybar.ui.list.CustomItemAnimator

internal class OldChangeAnimatorListener(
    private val itemAnimator: CustomItemAnimator,
    private val changeInfo: ChangeInfo,
    private val propertyAnimator: ViewPropertyAnimator,
    private val view: View
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchChangeStarting(changeInfo.oldHolder, true)
    }

    override fun onAnimationEnd(animation: Animator) {
        propertyAnimator.setListener(null)
        // Restores alpha and translation so the view does not keep its faded, shifted state when
        // it is reused.
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f

        // An exception from the dispatch is printed and reported, and the cleanup below still
        // runs.
        try {
            itemAnimator.dispatchChangeFinished(changeInfo.oldHolder, true)
        } catch (e: Exception) {
            e.printStackTrace()
            itemAnimator.errorHandler.report(e)
        }

        itemAnimator.pendingChanges.remove(changeInfo.oldHolder)
        if (!itemAnimator.isRunning) {
            itemAnimator.notifyAnimationsFinished()
        }
    }
}
