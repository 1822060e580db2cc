/*
 * Acts as a property delegate that rebuilds the header's progress bars on every assignment of a
 * story group, even when the same group is assigned again. It empties both the holder layout and
 * header.progressBars so the two stay in step. It then adds one bar per story in order, so bar i
 * matches story i.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.data.StoryGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ProgressBarsBuilder(val header: HeaderState) :
    ObservableProperty<StoryGroupItem?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StoryGroupItem?,
        newValue: StoryGroupItem?
    ) {
        header.holder.removeAllViews()
        header.progressBars.clear()
        // A null group leaves the header with no bars.
        if (newValue == null) {
            return
        }

        for (i in newValue.stories.indices) {
            val progressBar = StoryProgressBar(
                ContextThemeWrapper(
                    header.holder.context,
                    R.style.StorylyConfig
                ), header.config
            )
            // Zero width with weight 1/n splits the row evenly, so with 4 stories each bar gets
            // weight 0.25.
            val layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f / (newValue.stories.size))

            layoutParams.setMargins(
                header.holder.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_left_padding),
                header.holder.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_top_padding),
                header.holder.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_right_padding),
                header.holder.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_bottom_padding)
            )
            // The height comes from a dimension and replaces the WRAP_CONTENT set above.
            layoutParams.height =
                header.holder.resources.getDimensionPixelSize(R.dimen.st_progress_bar_height)

            progressBar.layoutParams = layoutParams
            header.progressBars.add(progressBar)
            header.holder.addView(progressBar)
        }
    }
}
