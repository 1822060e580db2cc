/*
 * Selects a product in the first product list layer found in the map.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductListLayer

internal class ProductItemSelector(
    private val productItem: STRProductItem
) : (Map<String, BaseLayerView>) -> Unit {

    /**
     * With several product list layers, only the first in iteration order gets the selection. With
     * none, the call does nothing.
     */
    override fun invoke(layers: Map<String, BaseLayerView>) {
        (layers.values.find { it is ProductListLayer } as? ProductListLayer)
            ?.selectProduct(productItem)
    }
}
