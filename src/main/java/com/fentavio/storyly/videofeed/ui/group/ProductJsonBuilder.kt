/*
 * Adds one product object to a JSON array, serialized with the placement's language and country.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductJsonBuilder(
    private val products: List<STRProductItem>?,
    private val view: ReelsGroupView,
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        val productsJson =
            buildJsonObject {
                // Only the first product is serialized. A null or empty list still adds an empty
                // object, so the array always gains exactly one entry.
                products?.firstOrNull()?.let {
                    it.serialize(this, (view.config as STRWidgetConfig).placement.language, (view.config as STRWidgetConfig).placement.country)
                }
            }
        builder.add(productsJson)
    }
}
