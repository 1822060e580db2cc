/*
 * Adds one JSON object for a single product to an array being built. The product writes its own
 * fields into that object, using the language and country of the presenter's placement config.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductJsonSerializer(
    private val product: STRProductItem,
    private val presenter: StoryBarPresenter
)
    : (JsonArrayBuilder) -> Unit
{
    override fun invoke(array: JsonArrayBuilder)
    {
        array.add(
            buildJsonObject {
                product.serialize(
                    this,
                    presenter.config.placement.language,
                    presenter.config.placement.country
                )
            }
        )
    }
}
