/*
 * Builds the single element of the "products" array that ProductEventDispatcher attaches to its
 * event: the product serialized with the placement's language and country.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductLayerJson(val product: STRProductItem?, val presenter: StoryBarPresenter) :
    (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        builder.add(buildJsonObject {
            // When the product is null, the element is an empty object rather than missing.
            product?.let { product ->
                product.serialize(this, (presenter.config as STRWidgetConfig).placement.language, (presenter.config as STRWidgetConfig).placement.country)
            }
        })
    }
}
