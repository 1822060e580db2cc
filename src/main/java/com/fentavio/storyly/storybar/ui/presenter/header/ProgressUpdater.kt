/*
 * Acts as a property delegate that redraws the progress bars whenever the current index is
 * assigned. It reads the index and group from header, not from the assigned value. Every bar is
 * reset to empty on a 0–1000 scale over 7000 ms, and bars before the index are filled. The current
 * bar is filled for Live groups, and otherwise restored from header.currentPlayTime.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import com.fentavio.storyly.storybar.ui.model.StoryGroupType
import com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter
import com.fentavio.storyly.storybar.util.ListUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ProgressUpdater(val header: HeaderState) : ObservableProperty<Int?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {

        header.progressBars.forEach {
            it.progress = 0

            it.max = StoryBarPresenter.PROGRESS_MAX
            it.durationMillis = 7000L
            it.currentPlayTime = 0
        }

        val currentStoryIndex = header.storylyCurrentIndex
        currentStoryIndex?.let { index ->

            header.progressBars.forEachIndexed { i, progress ->
                if (i < index) {
                    progress.currentPlayTime = progress.durationMillis
                    progress.progress = progress.max
                } else if (i == index) {
                    // Live groups show the current story as complete
                    if (header.storyGroupItem?.type == StoryGroupType.Live) {
                        progress.currentPlayTime = progress.durationMillis
                        progress.progress = progress.max
                    }
                }
            }

        }
        // With durationMillis 5000 and currentPlayTime 2500, the bar gets progress 1000 * 2500 /
        // 5000 = 500; the positive-duration check avoids dividing by zero.
        if (header.storyGroupItem?.type != StoryGroupType.Live) {
            if (header.currentPlayTime > 0) {
                ListUtils.getOrNull(
                    header.progressBars,
                    header.storylyCurrentIndex
                )?.apply {
                    val storyDuration =
                        (header.durationMillis ?: 7000L).toLong()
                    val mediaPlayTime =
                        header.currentPlayTime.coerceIn(0L, storyDuration)

                    durationMillis = storyDuration
                    if (durationMillis > 0) {
                        currentPlayTime = mediaPlayTime.coerceIn(0, durationMillis)
                        progress =
                            ((max * this.currentPlayTime) / this.durationMillis).toInt()
                    }

                }
            }
            // Cleared so that a saved play time is applied to only one update.
            header.currentPlayTime = 0
        }
    }
}
