package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * Singleton callback that accepts a product item and ignores it.
 */
internal object NoOpProductItemCallback : (STRProductItem) -> Unit {
    override fun invoke(item: STRProductItem) {}
}
