/*
 * Reports a product list layer's load-state change to its container, passing only the layer.
 */
package com.fentavio.storyly.videofeed.ui.layer

import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductListLayer

internal class ProductListLambda(
    private val groupView: LayerController,
    private val productList: ProductListLayer
) : () -> Unit {
    override fun invoke() {
        groupView.onLayerLoadStateChanged(productList)
    }
}
