/*
 * Task that syncs the tracked product ids into product items on the calling thread, then posts to
 * the main thread to tell the listener the cards loaded and pass the synced items to the product
 * listener. It is queued by FallbackUpdateAction as a product fallback update.
 */
package com.fentavio.storyly.swipecard.data.provider

import android.os.Handler
import android.os.Looper

import com.fentavio.storyly.core.data.model.product.STRProductItem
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
        val actualList = provider.processor.productState.productIds.sync(ProductInfoMapper)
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
            productInfoList: List<STRProductItem?>
        ) {
            // Items from every group are flattened into one payload; null data or null items gives
            // an empty list, and the callback still fires.
            provider.listener?.onLoad(
                SwipeCardDataPayload(swipeCardData?.items?.values?.flatten() ?: listOf()),
                source.dataSource
            )
            // Runs after onLoad, so hydration always follows the load notification; entries in the
            // list may be null.
            provider.productListener?.onHydration(productInfoList)
        }
    }
}
