/*
 * Default product-click handler that ignores the list, so callers never need a null check.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import com.fentavio.storyly.core.data.model.product.STRProductItem

internal object NoOpListConsumer : (List<STRProductItem>) -> Unit {
    override fun invoke(products: List<STRProductItem>) {
    }
}
