/*
 * Callback that wraps card data, widget size and request type into an UpdateData and publishes it
 * on the provider's result flow.
 */
package com.fentavio.storyly.swipecard.data.provider

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.swipecard.data.model.SwipeCardData

internal class UpdateDataAction(private val provider: SwipeCardDataProvider) : (SwipeCardData?, WidgetSizeData?, STRQueueItemType) -> Unit {
    override fun invoke(swipeCardData: SwipeCardData?, widgetSizeData: WidgetSizeData?, requestType: STRQueueItemType) {
        // For example, items {a=[], b=[x]} gives isComplete true; all-empty groups, null items or
        // null data give false.
        provider.resultFlow.value = UpdateData(
            swipeCardData,
            widgetSizeData,
            requestType,
            // Complete once at least one group holds items
            isComplete = swipeCardData?.items?.any { it.value.isNotEmpty() } == true
        )
    }
}
