/*
 * Applies a chosen variant to the panel and then reports the resulting product.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import com.fentavio.storyly.core.data.model.product.STRProductVariant

internal class VariantSelectionHandler(private val presenter: ProductDetailPanel) : (STRProductVariant) -> Unit {
    override fun invoke(variant: STRProductVariant) {
        // The variant is selected first, so selectedProduct is read after the selection has been
        // applied.
        presenter.selectVariant(variant)
        presenter.onProductSelected(presenter.selectedProduct)
    }
    
}
