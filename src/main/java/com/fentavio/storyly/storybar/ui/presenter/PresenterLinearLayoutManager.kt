/*
 * Lays items out horizontally in normal order (reverseLayout false), with scroll permission taken
 * from the view.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Horizontal layout manager whose horizontal scrolling follows the owning view's
 * [StoryBarView.isHorizontalScrollEnabled] flag.
 */
internal class PresenterLinearLayoutManager(context: Context, private val presenter: StoryBarView) :
    LinearLayoutManager(context, HORIZONTAL, false) {
    /**
     * The flag is read on every call, so changing it takes effect without rebuilding this layout
     * manager.
     */
    override fun canScrollHorizontally(): Boolean = presenter.isHorizontalScrollEnabled
}
