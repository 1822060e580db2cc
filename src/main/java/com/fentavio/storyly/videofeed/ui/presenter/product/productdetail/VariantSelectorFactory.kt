/*
 * Builds the variant picker from the panel's config and hands it a handler that forwards each pick
 * back to the panel.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import com.fentavio.storyly.videofeed.ui.presenter.product.variant.ProductVariantView

internal class VariantSelectorFactory(
    private val context: Context,
    private val presenter: ProductDetailPanel
) : () -> ProductVariantView {
    override fun invoke(): ProductVariantView {
        return ProductVariantView(
            context,
            presenter.config,
            VariantSelectionHandler(presenter)
        )
    }
    
}
