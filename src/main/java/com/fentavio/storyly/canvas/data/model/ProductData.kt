/*
 * Pairs a product's information with a mutable list of items and picks the item to show.
 */
package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

internal data class ProductData(
    val info: ProductInformation,
    var items: List<STRProductItem>? = null
) {
    // Item matching the product id, else the first item
    fun findItem(): STRProductItem? {
        // When items is null, or is an empty list, the result is null.
        return items?.find { it.productId == info.productId } ?: items?.firstOrNull()
    }
}
