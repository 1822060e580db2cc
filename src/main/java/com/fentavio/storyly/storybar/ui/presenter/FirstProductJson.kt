/*
 * Adds one JSON object to an array under construction, holding the first product of the list
 * serialized with the placement's language and country.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class FirstProductJson(val products: List<STRProductItem>?, val presenter: StoryBarPresenter) :
    (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        builder.add(buildJsonObject {
            // A null or empty list yields an empty object, so the array still gains one element.
            products?.firstOrNull()?.let { product ->
                product.serialize(this, (presenter.config as STRWidgetConfig).placement.language, (presenter.config as STRWidgetConfig).placement.country)
            }
        })
    }
}
