package com.fentavio.storyly.core.data.model.product

import androidx.annotation.Keep
import com.fentavio.storyly.core.util.formatter.STRPriceFormatter
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

@Keep
data class STRProductItem(
    val productId: String,
    val productGroupId: String,
    val title: String,
    val url: String,
    val desc: String?,
    val price: Float,
    val salesPrice: Float?,
    val lowestPrice: Float?,
    val currency: String,
    val imageUrls: List<String>?,
    val variants: List<STRProductVariant>
) {
    /**
     * Kept out of the constructor, so equality and hashing do not change when it is toggled.
     */
    var wishlist: Boolean? = null

    /**
     * Ready-made price texts; when set they are used instead of the price formatter.
     */
    var formattedPrice: String? = null
    var formattedSalesPrice: String? = null
    var formattedLowestPrice: String? = null

    /**
     * True when a sales price below the regular price is given.
     */
    fun hasTwoPrice(): Boolean = salesPrice != null && salesPrice < price

    fun provideFormattedPrice(priceFormatter: STRPriceFormatter?): String? =
        formattedPrice ?: priceFormatter?.format(price, currency)

    fun provideFormattedSalesPrice(priceFormatter: STRPriceFormatter?): String? =
        formattedSalesPrice ?: salesPrice?.let { priceFormatter?.format(it, currency) }

    /**
     * Writes this product into an analytics payload object, with the keys of the standalone
     * analytics products. Quantity, total price, language and country are written only when given.
     */
    fun serialize(
        builder: JsonObjectBuilder,
        appLanguage: String? = null,
        appCountryCode: String? = null,
        quantity: Int? = null,
        totalPrice: Float? = null
    ) {
        builder.put("p_id", productId)
        builder.put("p_group_id", productGroupId)
        builder.put("title", title)
        builder.put("url", url)
        builder.put("desc", desc)
        builder.put("price", price)
        builder.put("sales_price", salesPrice)
        builder.put("currency", currency)
        quantity?.let { builder.put("quantity", it) }
        totalPrice?.let { builder.put("total_price", it) }
        appLanguage?.let { builder.put("language", it) }
        appCountryCode?.let { builder.put("country", it) }
    }
}
