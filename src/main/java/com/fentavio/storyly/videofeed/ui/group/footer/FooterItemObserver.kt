/*
 * Reconfigures the footer each time a non-null item is assigned, and assigning null changes
 * nothing. It resets the seek bar and picks which of the two bar rows is shown from the item's
 * feed type and the seek-bar setting. It then applies the group title with a matching footer
 * height, and passes the group to the pager and, for video items, the item to the seek bar.
 */
package com.fentavio.storyly.videofeed.ui.group.footer

import android.graphics.Typeface
import android.view.View
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.data.StorylyItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class FooterItemObserver2(private val holder: ReelsFooterView) :
    ObservableProperty<StorylyItem?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyItem?,
        newValue: StorylyItem?
    ) {
        newValue?.let {
            // Duration in milliseconds the seek bar holds until updateProgress sets a real one.
            val defaultDuration = 7000L
            // First access to seekBarView copies the footer's lateinit seek callbacks into it, so
            // those must be set before the first non-null item is assigned.
            with(holder.seekBarView) {
                seekBar.progress = 0
                // Progress runs on a fixed 0 to 1000 scale, independent of the duration.
                seekBar.max = 1000
                durationMs = defaultDuration
            }

            val isSeekbarVisible = holder.config.reelsList.progressVisible

            with(holder.binding.topLinearLayout) {
                // Video items get the top seek-bar row and other items the bottom pager row. With
                // the seek bar disabled, both rows are hidden.
                visibility = if (holder.isVideoFeed() && isSeekbarVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            with(holder.binding.bottomLinearLayout) {
                visibility = if (!holder.isVideoFeed() && isSeekbarVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }


            // Comes from the footer's group item, so that must be assigned before the item for the
            // title to appear.
            holder.binding.titleText.text = holder.storylyGroupItem?.title
            holder.binding.titleText.typeface = Typeface.DEFAULT_BOLD

            val isTitleVisible = holder.config.reelsList.titleVisible
            holder.binding.titleText.visibility = if (isTitleVisible) View.VISIBLE else View.GONE
            // The footer height follows title visibility, so no space is kept for a hidden title.
            if (!isTitleVisible) {
                holder.binding.relativeLayout.layoutParams.height =
                    holder.container.resources.getDimensionPixelSize(R.dimen.reels_footer_view_height_without_title)
            } else {
                holder.binding.relativeLayout.layoutParams.height =
                    holder.container.resources.getDimensionPixelSize(R.dimen.reels_footer_view_height)
            }

            with(holder) {
                with(pagerView) {
                    storylyGroupItem = holder.storylyGroupItem
                }

                seekBarView.seekBar.visibility = View.VISIBLE
            }

            // Only video items are passed on to the seek bar controller. isVideoFeed already sees
            // the new item, since afterChange runs after the property is set.
            if (holder.isVideoFeed()) {
                with(holder.seekBarView) {
                    storylyItem = holder.storylyItem
                }
            }
        }
    }
}
