package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.isAnimationSkipImage
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.videoPlayerOf
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.visibleGroupItemsOf

/**
 * Lays the bar's cells out in the given number of rows (horizontal bar) or columns (vertical bar).
 * Once a layout pass ends while the bar rests, the cells on screen are reported as viewed and the
 * cover preview starts on the first of them if none runs yet; items handed over during the pass
 * are applied then.
 */
internal class StorylyListLayoutManager(
    context: Context,
    private val listView: StorylyListRecyclerView,
    sections: Int
) : GridLayoutManager(context, sections.coerceAtLeast(1), HORIZONTAL, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (listView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            listView.notifyContentViewed()
            val videoPlayer = listView.videoPlayerOf()
            if (listView.isAnimationSkipImage && videoPlayer.currentItem == null) {
                videoPlayer.updatePlayback(listView.firstFocusableGroupItem, listView.visibleGroupItemsOf)
            }
        }
        listView.pendingStorylyGroupItems?.let { pending ->
            listView.pendingStorylyGroupItems = null
            listView.setStorylyAdapterData(pending)
        }
    }
}
