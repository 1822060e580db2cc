package com.fentavio.storyly.storybar.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.isAnimationSkipImage
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.videoPlayerOf
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.visibleGroupItemsOf

/**
 * When the bar comes to rest, reports the groups now in view (impressions) and moves the cover
 * preview to the first of them.
 */
internal class ListScrollListener(private val listView: StorylyListRecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            listView.notifyContentViewed()
            if (listView.isAnimationSkipImage) {
                listView.videoPlayerOf().updatePlayback(listView.firstFocusableGroupItem, listView.visibleGroupItemsOf)
            }
        }
    }
}
