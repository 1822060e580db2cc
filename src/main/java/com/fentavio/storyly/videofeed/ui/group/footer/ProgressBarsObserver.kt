/*
 * Rebuilds the pager's row of progress bars after every group assignment, with one bar per story.
 * Each bar is themed through a StorylyConfig context wrapper and gets an equal share of the row.
 * Old views and the tracked bar list are always cleared first, so a null group leaves an empty
 * row.
 */
package com.fentavio.storyly.videofeed.ui.group.footer

import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observer that rebuilds the progress bars whenever the group item changes.
 */
internal class ProgressBarsObserver(private val holder: ProgressPagerView) :
    ObservableProperty<StorylyGroupItem?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyGroupItem?,
        newValue: StorylyGroupItem?
    ) {
        // Cleared even when the new value is null or unchanged, keeping the container's children
        // and progressBars the same length.
        holder.container.removeAllViews()
        holder.progressBars.clear()

        newValue?.let { groupItem ->
            for (i in 0 until groupItem.stories.size) {
                val progressBar = ProgressBarView(
                    ContextThemeWrapper(
                        holder.container.context,
                        R.style.StorylyConfig
                    ), holder.config
                )
                // Zero width plus a weight splits the row evenly: with 4 stories, each bar gets
                // weight 0.25 of the space left after margins.
                val itemWidth = 1f / groupItem.stories.size
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, itemWidth)
                layoutParams.setMargins(
                    holder.container.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_left_padding),
                    holder.container.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_top_padding),
                    holder.container.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_right_padding),
                    holder.container.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_bottom_padding)
                )

                // Overrides the WRAP_CONTENT height passed to the constructor with a fixed
                // dimension.
                layoutParams.height =
                    holder.container.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_height)
                progressBar.layoutParams = layoutParams

                // List order matches story order, so bar i stands for story i.
                holder.progressBars.add(progressBar)
                holder.container.addView(progressBar)
            }
        }
    }
}
