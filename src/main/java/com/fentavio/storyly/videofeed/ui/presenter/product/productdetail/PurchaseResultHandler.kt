/*
 * Handles a purchase result string. invoke forwards it to onPurchaseResult, which posts the work
 * to the sheet's view queue so that it runs on the UI thread. That work re-enables the buy-now
 * button, records a tracking event and rebinds the current product without clearing animations. It
 * then shows the result as the button text.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

internal class PurchaseResultHandler(private val productDetailView: ProductDetailSheet) :
    (String) -> Unit {
    internal companion object {
        fun applyPurchaseResult(productDetailView: ProductDetailSheet, it: String) {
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
            // The result string itself becomes the label, coloured with the wishlisted palette
            // when wishlist is true and the normal palette otherwise, which includes a null
            // product.
            val normal = if (productDetailView.product?.wishlist == true)
                productDetailView.layer.colors().wishlisted
            else
                productDetailView.layer.colors().normal
            productDetailView.setBuyNowText(productDetailView.context, it, normal)
        }
    }
    override fun invoke(it: String) {
        onPurchaseResult(it)
    }

    fun onPurchaseResult(result: String) {
        productDetailView.post {
            applyPurchaseResult(productDetailView, result)
        }
    }
}
