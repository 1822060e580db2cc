/*
 * Returns a new list holding the copy() of each of the widget data's group items; null data or
 * null group items give null, and an empty list stays empty.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyWidgetData

internal object ProductsMapper : (StorylyWidgetData?) -> List<StorylyGroupItem>? {

    override fun invoke(input: StorylyWidgetData?): List<StorylyGroupItem>? {
        val copySafeGroupItems = input?.groupItems?.map { it.copy() } ?: return null
        return copySafeGroupItems
    }
}
