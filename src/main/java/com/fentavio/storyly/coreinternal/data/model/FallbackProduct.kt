/*
 * Holds a product as the fallback endpoint returns it, with every field optional, and maps it to
 * the public STRProductItem.
 */
package com.fentavio.storyly.coreinternal.data.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product as the product fallback endpoint returns it.
 */
@Keep
@Serializable
internal data class FallbackProduct(
    @SerialName("product_id")
    var productId: String? = null,
    @SerialName("product_group_id")
    var productGroupId: String? = null,
    var title: String? = null,
    var url: String? = null,
    var desc: String? = null,
    var price: Float? = null,
    @SerialName("sales_price")
    var salesPrice: Float? = null,
    @SerialName("lowest_price")
    var lowestPrice: Float? = null,
    var currency: String? = null,
    @SerialName("image_urls")
    var imageUrls: List<String>? = null,
    var variants: List<FallbackProductVariant>? = null
) {
    /**
     * Null ids, title, url and currency become "", a null price becomes 0f and null variants an
     * empty list. desc, salesPrice, lowestPrice and imageUrls pass through unchanged, nulls
     * included. Each variant is mapped with toSTRProductVariant.
     */
    fun toSTRProductItem() = STRProductItem(
        productId.orEmpty(),
        productGroupId.orEmpty(),
        title.orEmpty(),
        url.orEmpty(),
        desc,
        price ?: 0f,
        salesPrice,
        lowestPrice,
        currency.orEmpty(),
        imageUrls,
        variants?.map { it.toSTRProductVariant() }.orEmpty()
    )
}
