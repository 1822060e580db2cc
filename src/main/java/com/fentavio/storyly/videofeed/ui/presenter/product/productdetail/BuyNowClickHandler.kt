/*
 * The sheet's buy-now callback: runs the panel's buy-now action for the sheet's product.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

internal class BuyNowClickHandler(
    private val sheet: ProductDetailSheet,
    private val panel: ProductDetailPanel
) : () -> Unit {
    override fun invoke() {
        BuyNowAction(productDetailView = sheet, productDetailPanel = panel).invoke()
    }
}
