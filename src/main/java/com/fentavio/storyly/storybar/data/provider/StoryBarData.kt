package com.fentavio.storyly.storybar.data.provider

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.storybar.data.StoryBarStyle
import com.fentavio.storyly.storybar.data.StoryGroupItem

/**
 * One emission of processed data for the widget: the groups and bar style, the widget size, and
 * the queue item that produced it.
 */
internal class StoryBarData(
    val content: StoryBarContent?,
    val sizeData: WidgetSizeData?,
    val queueItemType: STRQueueItemType
)

internal class StoryBarContent(
    val groupItems: List<StoryGroupItem>,
    val style: StoryBarStyle?
)

internal fun interface WidgetDataFailListener {
    fun onFail(message: String)
}
