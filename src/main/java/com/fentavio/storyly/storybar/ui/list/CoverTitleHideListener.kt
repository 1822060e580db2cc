/*
 * Animator listener that sets the presenter's cover-title holder to GONE once an animation ends,
 * while start, cancel and repeat do nothing.
 */
package com.fentavio.storyly.storybar.ui.list

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.view.View

internal class CoverTitleHideListener(
    private val presenter: EnergizedStoryGroupView,
) : AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    /**
     * Android also calls this after a cancel, so a cancelled animation still hides the holder.
     */
    override fun onAnimationEnd(animator: Animator) {
        presenter.storyGroupViewBinding.stCoverTitleHolder.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
