/*
 * Holds optional product identifiers and derives a ProductInformation from three of them.
 */
package com.fentavio.storyly.coreinternal.data.model

import androidx.annotation.Keep

@Keep
internal data class ProductReference(
    val id: String? = null,
    val productId: String? = null,
    val productGroupId: String? = null,
    val itemId: String? = null,
) {
    /**
     * Rebuilt on every read, and itemId is not carried over.
     */
    val layerProductInformation: ProductInformation
        get() = ProductInformation(
            id = id,
            productId = productId,
            productGroupId = productGroupId
        )
}
