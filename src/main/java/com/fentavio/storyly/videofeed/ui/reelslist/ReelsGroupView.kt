/*
 * Wraps one reels list item view in a frame layout and exposes the current group item as an
 * observed property. Assigning storylyGroupItem rebinds that child view through the observer.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.config.styling.group.VideoFeedGroupView
import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class ReelsGroupView(
    context: Context,
    val config: VideoFeedConfig,
    val setting: VideoFeedInstanceSetting
) : FrameLayout(context, null, 0) {

    /**
     * This must be declared before the delegated property below, because the delegate reads it
     * during construction. It starts with a null item and triggers no bind until the first
     * assignment.
     */
    private val observer = GroupItemObserver(this)
    var storylyGroupItem: StorylyGroupItem? by observer
    internal var storyGroupView: VideoFeedGroupView? = null

    init {
        val itemView = ReelsListItemView(context, setting)
        storyGroupView = itemView

        addView(
            itemView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )
    }
}
