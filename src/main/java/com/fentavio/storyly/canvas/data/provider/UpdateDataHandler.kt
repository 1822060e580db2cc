/*
 * Turns each processing state callback into an UpdateData snapshot on the provider's
 * updateDataFlow. The snapshot is complete only when no item with product data still lacks its
 * product items.
 */
package com.fentavio.storyly.canvas.data.provider

import com.fentavio.storyly.canvas.data.model.CanvasData
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData

internal class UpdateDataHandler(private val owner: CanvasDataProvider) :
    (CanvasData?, WidgetSizeData?, STRQueueItemType) -> Unit {
    override fun invoke(canvasData: CanvasData?, widgetSizeData: WidgetSizeData?, requestType: STRQueueItemType) {
        // Items that have a product but no product items yet are still waiting for product data
        val countOfProductsWithFilter  = canvasData?.items?.count { it.productData != null && it.productData?.items == null } ?: 0
        // Suppose three items include one whose productData has null items: the count is 1 and
        // isComplete is false. Null canvasData counts 0, so it is complete. An equal snapshot does
        // not re-emit.
        owner.updateDataFlow.value = UpdateData(
            canvasData = canvasData,
            widgetSizeData = widgetSizeData,
            requestType = requestType,
            isComplete = countOfProductsWithFilter <= 0
        )
    }
}
