/*
 * What DataProcessingManager reports to its provider: a load failure, the processed groups of a
 * finished queue item, and the processed widget data with its size for the widget.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyWidgetData

internal fun interface LoadFailLambda {
    fun onLoadFail(message: String)
}

internal typealias HandleGroupResponseLambda = (List<StorylyGroupItem>, STRQueueItemType, ResponseDataSource, Long) -> Unit

internal typealias UpdateDataLambda = (StorylyWidgetData?, WidgetSizeData?, STRQueueItemType) -> Unit
