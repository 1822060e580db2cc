/*
 * Rebuilds the product state manager's product map from a given product list.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.core.data.model.product.STRProductItem

private class GroupProductsLambda(
    private val products: List<STRProductItem>,
    private val provider: VideoFeedDataProvider
) : () -> Unit {

    override fun invoke() {
        // Replaces the whole map, keyed by productGroupId. Products that share an id end up in one
        // list, and an empty input leaves an empty map.
        provider.processingManager.productStateManager.productMap.value =
            products.groupBy { it.productGroupId }
    }
}
