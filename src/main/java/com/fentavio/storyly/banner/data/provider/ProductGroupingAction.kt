/*
 * Groups the given products by productGroupId, keeping their order within each group, and stores
 * the map in the processing manager's filter product map.
 */
package com.fentavio.storyly.banner.data.provider

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class ProductGroupingAction(
    private val products: List<STRProductItem>,
    private val provider: BannerDataProvider
) : () -> Unit {
    override fun invoke() {
        products.groupBy {
            it.productGroupId
        }.also {
            provider.processingManager.value.productStateLazy.value.productMap.value = it
        }
    }
}
