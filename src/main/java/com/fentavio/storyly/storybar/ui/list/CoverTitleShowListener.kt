package com.fentavio.storyly.storybar.ui.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Shows the cell's cover title again when its fade-in starts.
 */
internal class CoverTitleShowListener(private val presenter: EnergizedStoryGroupView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        presenter.storyGroupViewBinding.stCoverTitleHolder.visibility = View.VISIBLE
    }
}
