/*
 * Adds one JSON object for the selected product to an array under construction, serialized with
 * the presenter placement's language and country.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductSelectedJson(val product: STRProductItem?, val presenter: StoryBarPresenter) :
    (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        builder.add(buildJsonObject {
            // A null product still adds an empty object, so the array keeps one element.
            product?.let { product ->
                product.serialize(this, (presenter.config as STRWidgetConfig).placement.language, (presenter.config as STRWidgetConfig).placement.country)
            }
        })
    }
}
