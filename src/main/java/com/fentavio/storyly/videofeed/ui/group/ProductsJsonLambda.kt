/*
 * Appends one JSON object per product to the given array builder. Each product serializes itself
 * using the language and country of the group view's widget placement, and an empty list leaves
 * the array untouched.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductsJsonLambda(
    private val products: List<STRProductItem>,
    private val groupView: ReelsGroupView
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        products.forEach { product ->
            builder.add(
                buildJsonObject {
                    product.serialize(
                        builder = this,
                        appLanguage = (groupView.config as STRWidgetConfig).placement.language,
                        appCountryCode = (groupView.config as STRWidgetConfig).placement.country
                    )
                }
            )
        }
    }
}
