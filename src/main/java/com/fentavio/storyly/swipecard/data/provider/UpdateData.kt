/*
 * Bundles one update result: card data and widget size, either of which may be null, the queue
 * request type that produced it, and a completeness flag.
 */
package com.fentavio.storyly.swipecard.data.provider

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.swipecard.data.model.SwipeCardData

internal data class UpdateData(
    val swipeCardData: SwipeCardData?,
    val widgetSizeData: WidgetSizeData?,
    val requestType: STRQueueItemType,
    val isComplete: Boolean
)
