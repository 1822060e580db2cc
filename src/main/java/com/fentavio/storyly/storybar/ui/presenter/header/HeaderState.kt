/*
 * The header's row of progress bars (one per story of the group). Assigning the group rebuilds the
 * bars (ProgressBarsBuilder); assigning the current index redraws them (ProgressUpdater), taking
 * the current story's saved play time and duration once.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.widget.LinearLayout
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class HeaderState(val holder: LinearLayout, val config: StoryBarConfig) {
    val progressBars = ArrayList<StoryProgressBar>()

    /** Played time of the current story to restore on the next index assignment. */
    var currentPlayTime = 0L

    /** Duration of the current story; null takes 7000 ms. */
    var durationMillis: Long? = null

    var storyGroupItem: StoryGroupItem? by ProgressBarsBuilder(this)

    var storylyCurrentIndex: Int? by ProgressUpdater(this)

    /** Another story was selected: the bars are redrawn for it. */
    fun onSelectedIndexChanged(selectedIndex: Int?) {
        storylyCurrentIndex = selectedIndex
    }
}
