/*
 * Task that syncs the tracked product ids into product information on the calling thread, then
 * posts to the main thread to tell the listener the cards loaded and pass the synced entries to the
 * product listener. It is queued by FallbackUpdateAction as a product fallback update.
 */
package com.fentavio.storyly.swipecard.data.provider

import android.os.Handler
import android.os.Looper

import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.swipecard.data.SwipeCardDataPayload
import com.fentavio.storyly.swipecard.data.managers.product.ProductInfoMapper
import com.fentavio.storyly.swipecard.data.model.SwipeCardData

internal class SwipeCardLoadTask(
    private val provider: SwipeCardDataProvider,
    private val swipeCardData: SwipeCardData?,
    private val source: ResponseDataSource
) : () -> Unit {

    override fun invoke() {
        loadAndNotify()
    }

    fun loadAndNotify() {
        val actualList = provider.processingManager.productState.value.productIds.sync(ProductInfoMapper)
        val handler = Handler(Looper.getMainLooper())
        // Listeners are notified on the main thread
        handler.post {
            notifyLoaded(provider, swipeCardData, source, actualList)
        }
    }

    companion object {
        private fun notifyLoaded(
            provider: SwipeCardDataProvider,
            swipeCardData: SwipeCardData?,
            source: ResponseDataSource,
            productInfoList: List<STRProductInformation>
        ) {
            // Items from every group are flattened into one payload; null data or null items gives
            // an empty list, and the callback still fires.
            provider.listener?.onLoad(
                SwipeCardDataPayload(swipeCardData?.items?.values?.flatten() ?: listOf()),
                source.dataSource
            )
            // Runs after onLoad, so hydration always follows the load notification.
            provider.productListener?.onHydration(productInfoList)
        }
    }
}
