/*
 * The receiver of a product update queued by the provider: groupProducts keeps the host's
 * hydrated products by their product group id for the next processing.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class GroupingProcessor(private val manager: DataProcessingManager) {
    fun groupProducts(products: List<STRProductItem>) {
        manager.productStateManager.productMap.value = products.groupBy { it.productGroupId }
    }
}
