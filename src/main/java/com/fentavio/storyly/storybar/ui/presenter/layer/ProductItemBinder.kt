/*
 * Pushes the stored product into the first StorylyProductLayer found among the map's values by
 * calling refreshProductState. Other layer types are skipped.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList.StorylyProductLayer

internal class ProductItemBinder(private val product: STRProductItem) : Function1<Map<String, BaseStorylyLayer>, Unit> {

    override fun invoke(layers: Map<String, BaseStorylyLayer>) {
        // Only one product layer receives the product, chosen by the map's iteration order; if
        // there is none, nothing happens.
        layers.values
            .filterIsInstance<StorylyProductLayer>()
            .firstOrNull()
            ?.refreshProductState(product)
    }
}
