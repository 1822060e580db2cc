/*
 * Adds one JSON object for a non-null product to an array under construction, serialized with the
 * placement's language and country plus the product's index.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class IndexedProductJson(val product: STRProductItem, val presenter: StoryBarPresenter, val index: Int) :
    (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        builder.add(buildJsonObject {
            // Unlike the nullable builders, this always serializes, and it passes the index as a
            // fourth argument.
            product.serialize(
                this,
                (presenter.config as STRWidgetConfig).placement.language,
                (presenter.config as STRWidgetConfig).placement.country,
                index
            )
        })
    }
}
