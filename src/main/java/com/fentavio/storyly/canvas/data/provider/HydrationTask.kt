/*
 * Serves as the failure callback of a ProductFallbackUpdate item. It maps the selected product ids
 * to product information on the calling thread. It then delivers that list to the product
 * listener's onHydration on the main thread.
 */
package com.fentavio.storyly.canvas.data.provider

import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.canvas.data.managers.product.ProductInformationMapper
import com.fentavio.storyly.core.data.model.product.STRProductInformation

internal class HydrationTask(private val owner: CanvasDataProvider) : () -> Unit {
    override fun invoke() {
        requestHydration()
    }

    private fun requestHydration() {
        // The list is built before posting, so the callback receives the selection as it was when
        // this ran.
        val productList = owner.processingManager.value.productState.value.selectedProductIds.sync(
            ProductInformationMapper
        )
        Handler(Looper.getMainLooper()).post {
            deliverHydration(productList)
        }
    }

    private fun deliverHydration(productList: List<STRProductInformation>) {
        owner.productListener?.onHydration(productList)
    }
}
