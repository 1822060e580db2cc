/*
 * Callback run when card data arrives. If syncing the product ids yields any items and the request
 * was a widget data request, it queues a SwipeCardLoadTask as a product fallback update, carrying
 * the same data and source.
 */
package com.fentavio.storyly.swipecard.data.provider

import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.swipecard.data.managers.product.ProductInfoMapper
import com.fentavio.storyly.swipecard.data.model.SwipeCardData

internal class FallbackUpdateAction(private val provider: SwipeCardDataProvider) : (SwipeCardData?, STRQueueItemType, ResponseDataSource, Long) -> Unit {
    override fun invoke(swipeCardData: SwipeCardData?, requestType: STRQueueItemType, source: ResponseDataSource, timestamp: Long) {
        // This result only decides the gate; the queued task syncs again when it runs, so it sees
        // the product state at that later time.
        val productShoppableSet = provider.processingManager.productState.value.productIds.sync(ProductInfoMapper)
        // Only widget data requests with known products trigger a fallback update
        if (productShoppableSet.isNotEmpty() && requestType == STRQueueItemType.WidgetData) {
            provider.requestProcessing(
                type = STRQueueItemType.ProductFallbackUpdate,
                completionAction = SwipeCardLoadTask(provider, swipeCardData, source)
            )
        }
    }
}
