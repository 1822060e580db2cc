/*
 * Builds the "products" array of a product-added event: the product serialized with the
 * placement's language and country and the quantity asked for.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class AddedProductArrayBuilder(
    private val product: STRProductItem,
    private val presenter: StoryBarPresenter,
    private val quantity: Int,
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        builder.add(buildJsonObject {
            product.serialize(this, presenter.config.placement.language, presenter.config.placement.country, quantity)
        })
    }
}
