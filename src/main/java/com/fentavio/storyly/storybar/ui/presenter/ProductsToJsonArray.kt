/*
 * Appends one JSON object per product to a JSON array under construction, serializing each with
 * the language and country of the presenter's widget placement.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductsToJsonArray(val products: List<STRProductItem>, val presenter: StoryBarPresenter) :
    (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        // An empty list adds no elements, so the array can end up with none.
        products.forEach { product ->
            builder.add(buildJsonObject {
                // The cast throws unless the presenter's config is an STRWidgetConfig.
                with(presenter.config as STRWidgetConfig)  {
                    product.serialize(this@buildJsonObject, placement.language, placement.country)
                }
            })
        }
    }
}
