package com.fentavio.storyly.canvas.data.provider

import com.fentavio.storyly.canvas.data.model.CanvasData
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData

/**
 * Snapshot pushed to updateDataFlow; isComplete is false while any item with a product still
 * waits for its product items.
 */
internal data class UpdateData(
    val canvasData: CanvasData?,
    val widgetSizeData: WidgetSizeData?,
    val requestType: STRQueueItemType,
    val isComplete: Boolean
)
