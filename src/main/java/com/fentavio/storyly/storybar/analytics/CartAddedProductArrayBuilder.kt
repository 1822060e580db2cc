/*
 * Builds the "products" array of a cart event: the event's cart product serialized with the
 * placement's language and country, the quantity and the total price (unit price x quantity).
 * An event without a cart item gives an empty array.
 */
package com.fentavio.storyly.storybar.analytics

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class CartAddedProductArrayBuilder(
    private val storylyLayerEvent: StoryBarAnalyticsRequest,
    private val salesPrice: Float?,
    private val index: Int,
    private val language: String?,
    private val country: String?,
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        val product = storylyLayerEvent.cartItem?.product ?: return
        builder.add(buildJsonObject {
            product.serialize(this, language, country, index, salesPrice?.times(index))
        })
    }
}
