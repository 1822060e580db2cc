/*
 * Adds exactly one JSON object to an array under construction: either the product serialized with
 * the presenter placement's language and country, or an empty object when the product is null.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class SingleProductJson(val product: STRProductItem?, val presenter: StoryBarPresenter) :
    (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        // An empty object is added when there is no product
        builder.add(buildJsonObject {
            // Keeping the empty object instead of skipping it means the array always gains one
            // element.
            product?.let { product ->
                with(presenter.config as STRWidgetConfig)  {
                    product.serialize(this@buildJsonObject, placement.language, placement.country)
                }
            }
        })
    }
}
