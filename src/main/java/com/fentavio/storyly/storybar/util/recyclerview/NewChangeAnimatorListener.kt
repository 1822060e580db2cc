/*
 * Mirrors OldChangeAnimatorListener for the incoming holder, passing false to mark it as the new
 * item of the change.
 */
package com.fentavio.storyly.storybar.util.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import com.fentavio.storyly.storybar.ui.list.CustomItemAnimator

internal class NewChangeAnimatorListener(
    private val itemAnimator: CustomItemAnimator,
    private val changeInfo: ChangeInfo,
    private val propertyAnimator: ViewPropertyAnimator,
    private val view: View,
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        itemAnimator.dispatchChangeStarting(changeInfo.newHolder, false)
    }

    override fun onAnimationEnd(animation: Animator) {
        propertyAnimator.setListener(null)
        // Leaves the view opaque and untranslated, whatever values the animation ended at.
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f

        try {
            itemAnimator.dispatchChangeFinished(changeInfo.newHolder, false)
        } catch (e: Exception) {
            e.printStackTrace()
            itemAnimator.errorHandler.report(e)
        }

        // The removal comes before the isRunning check, which decides whether
        // notifyAnimationsFinished is called.
        itemAnimator.pendingChanges.remove(changeInfo.newHolder)
        if (!itemAnimator.isRunning) {
            itemAnimator.notifyAnimationsFinished()
        }
    }
}
