/*
 * Lays out the reels grid in reverse order. After each layout pass or item move, it updates
 * playback focus and viewed-content reporting on the bound list.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ReelsLayoutManager(
    context: Context,
    private val reelsList: ReelsListRecyclerView,
    spanCount: Int
) : GridLayoutManager(context, spanCount) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
    override fun getReverseLayout(): Boolean {
        return true
    }
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        // Work runs only while scrolling is idle. It reports viewed content and, if nothing is
        // focused yet, focuses the first focusable item among the visible ones.
        if (reelsList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            reelsList.reportViewedContent()

            if (reelsList.storyGroupVideoPlayer.currentGroupItem == null) {
                reelsList.storyGroupVideoPlayer.playGroup(
                    reelsList.firstFocusableGroupItem,
                    reelsList.visibleStorylyGroupItems
                )
            }
        }

        // Apply adapter data that was held back until the layout finished
        reelsList.pendingStorylyGroupItems?.let {
            // The field is cleared before the held items are applied, so each pending list is
            // applied once.
            reelsList.pendingStorylyGroupItems = null
            reelsList.setStorylyAdapterData(it)
        }
    }

    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        super.onItemsMoved(recyclerView, from, to, itemCount)
        // After a move, focus is reassigned every time. The layout path, by contrast, focuses an
        // item only when nothing is already focused.
        reelsList.storyGroupVideoPlayer.playGroup(
            reelsList.firstFocusableGroupItem,
            reelsList.visibleStorylyGroupItems
        )
    }
}
