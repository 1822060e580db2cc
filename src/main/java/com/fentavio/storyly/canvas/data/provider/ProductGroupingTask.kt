/*
 * Replaces the product groups with the given items keyed by productGroupId. Items that share an id
 * end up in one list and keep their input order.
 */
package com.fentavio.storyly.canvas.data.provider

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal class ProductGroupingTask(private val products: List<STRProductItem>, private val owner: CanvasDataProvider) : () -> Unit {
    override fun invoke() {
        owner.processingManager.value.productState.value.productGroups.value = products.groupBy { it.productGroupId }
    }
}
