/*
 * Task that groups products by their group id and publishes the resulting map to the provider's
 * shared product-groups state; an empty list publishes an empty map.
 */
package com.fentavio.storyly.swipecard.data.provider

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class ProductGroupingTask(
    private val products: List<STRProductItem>,
    private val provider: SwipeCardDataProvider
) : () -> Unit {
    override fun invoke() {
        products.groupBy(
            keySelector = { it.productGroupId },
        ).let {
            provider.processingManager.productState.value.productGroups.value = it
        }
    }
}
