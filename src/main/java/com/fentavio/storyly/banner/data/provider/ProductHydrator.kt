/*
 * Gets product information by calling sync with ProductInformationMapper on the filter's selected
 * ids, on the calling thread. It then posts the list to the product listener's onHydration on the
 * main looper.
 */
package com.fentavio.storyly.banner.data.provider

import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.banner.data.managers.product.ProductInformationMapper

internal class ProductHydrator(private val provider: BannerDataProvider) : () -> Unit {
    override fun invoke() {
        hydrateProducts()
    }

    fun hydrateProducts() {
        val productInfoList = provider.processingManager.value.productStateLazy.value.selectedIds.sync(ProductInformationMapper)
        Handler(Looper.getMainLooper()).post {
            provider.productListener?.onHydration(productInfoList)
        }
    }
}
