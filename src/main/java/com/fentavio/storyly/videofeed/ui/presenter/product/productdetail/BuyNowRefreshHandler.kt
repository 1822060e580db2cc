/*
 * Restores the buy-now button after a purchase attempt. invoke calls postRefresh, which queues the
 * work on the sheet's view so that it runs on the UI thread. That work re-enables the button,
 * records a tracking event and rebinds the product while keeping its animations. It then resets
 * the button label and colours from the product's wishlist flag.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

internal class BuyNowRefreshHandler(private val productDetailView: ProductDetailSheet) : () -> Unit {
    internal companion object {
        fun refreshAfterBuyNow(productDetailView: ProductDetailSheet) {
            productDetailView.buyNowButton.isClickable = true
            productDetailView.buyNowButton.isEnabled = true
            ProductDetailSheet.trackProductEvent(
                productTracker = productDetailView.productTracker,
                trackingEvent = productDetailView.trackingEvent()
            )
            productDetailView.bindProduct(
                produce = productDetailView.product,
                colors = productDetailView.layer.colors(),
                clearAnimations = false
            )
            val normal = if (productDetailView.product?.wishlist == true)
                productDetailView.layer.colors().wishlisted
            else
                productDetailView.layer.colors().normal
            // The label uses the same test as the colour: wishlist true gives wishlistedLabel,
            // while false or a null product gives defaultLabel.
            val defaultStr = if (productDetailView.product?.wishlist == true)
                productDetailView.layer.wishlistedLabel
            else
                productDetailView.layer.defaultLabel
            productDetailView.setBuyNowText(productDetailView.context, defaultStr, normal)
        }
    }
    override fun invoke() {
        postRefresh()
    }

    fun postRefresh() {
        productDetailView.post {
            refreshAfterBuyNow(productDetailView)
        }
    }
}
