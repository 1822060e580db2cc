/*
 * Collects product infos from the product state manager and hands them to the provider's product
 * listener on the main thread.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.core.data.model.product.STRProductInformation
import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.videofeed.data.managers.product.ProductInfoMapper

internal class HydrationLambda(private val provider: VideoFeedDataProvider) : () -> Unit {

    override fun invoke() {
        // The sync runs on the calling thread; only the listener notification moves to the main
        // looper.
        val productInfoList = provider.processingManager
            .productStateManager
            .productInfos.sync(ProductInfoMapper)

        val mainHandler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            notifyHydration(provider, productInfoList)
        }
        mainHandler.post(runnable)
    }

    companion object {
        private fun notifyHydration(
            provider: VideoFeedDataProvider,
            productInfoList: List<STRProductInformation>
        ) {
            // Nothing happens if no product listener is set when the posted runnable runs.
            provider.productListener?.onHydration(productInfoList)
        }
    }
}
