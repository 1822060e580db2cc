/*
 * Builds a fresh ProductDetailSheet from the panel's config and layer, then wires its buy-now
 * click and wishlist update to handlers that hold the panel.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context

internal class SheetFactory(
    private val context: Context,
    private val presenter: ProductDetailPanel
) : () -> ProductDetailSheet {
    override fun invoke(): ProductDetailSheet {
        return ProductDetailSheet(
            context,
            presenter.config,
            presenter.layer
        ).apply {
            // The handler gets both the new sheet and the panel, so it can reach the sheet it was
            // created for.
            this.onBuyNowClick = BuyNowClickHandler(this, presenter)
            onWishlistUpdate = WishlistUpdateAdapter(presenter)
        }
    }
    
}
