/*
 * The footer's row of story progress bars, one per story of the group (built by
 * ProgressBarsObserver). Moving currentIndex fills the bars before it and empties the ones after.
 */
package com.fentavio.storyly.videofeed.ui.group.footer

import android.widget.LinearLayout
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class ProgressPagerView(
    val container: LinearLayout,
    val config: VideoFeedConfig
) {
    val progressBars: MutableList<ProgressBarView> = mutableListOf()

    /**
     * Played time of the current story, in milliseconds.
     */
    var currentPlayTime: Long = 0L

    var storylyGroupItem: StorylyGroupItem? by ProgressBarsObserver(this)

    var currentIndex: Int? = null
        set(value) {
            field = value
            progressBars.forEachIndexed { index, bar ->
                bar.progress = if (value != null && index < value) bar.max else 0
            }
        }
}
