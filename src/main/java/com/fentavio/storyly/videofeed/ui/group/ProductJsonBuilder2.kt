/*
 * Appends one product to a JSON array being built. The product serializes itself into a fresh JSON
 * object using the group's placement language and country, and that object becomes the next array
 * element.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductJsonBuilder2(
    private val product: STRProductItem,
    private val group: ReelsGroupView
): (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        val section = buildJsonObject {
            product.serialize(
                this,
                group.config.placement.language,
                group.config.placement.country
            )
        }
        builder.add(section)
    }
}
