/*
 * What the processor does with a queue item, by the item's type: widget data is parsed, a
 * product fallback asks the product endpoint, and a product data update hydrates the items.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType

internal enum class OperationType {
    ProcessData,
    ProductFallback,
    ProductHydration
}

/**
 * Null for the queue item types the canvas does not queue.
 */
internal fun STRQueueItemType.getOperationType(): OperationType? = when (this) {
    STRQueueItemType.WidgetData -> OperationType.ProcessData
    STRQueueItemType.ProductFallbackUpdate -> OperationType.ProductFallback
    STRQueueItemType.ProductDataUpdate -> OperationType.ProductHydration
    else -> null
}
