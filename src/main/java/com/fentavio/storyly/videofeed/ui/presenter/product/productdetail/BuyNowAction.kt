/*
 * Runs on a buy-now tap. It clears the selection state and passes the product, the quantity and
 * new reset and result callbacks to onBuyNowClick. It then hides the panel with an animation if
 * the panel is showing.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.view.View

internal class BuyNowAction(
    private val productDetailView: ProductDetailSheet,
    private val productDetailPanel: ProductDetailPanel,
) : () -> Unit {
    override fun invoke() {
        productDetailPanel.selectionView.setSelectionState(isSelected = false)

        val onReset = ResetPanelAction(productDetailView = productDetailView, productDetailPanel = productDetailPanel)
        val onResult = ResultHandler(productDetailView = productDetailView, productDetailPanel = productDetailPanel)

        // With no product, onBuyNowClick is skipped, but the selection is still cleared and the
        // panel is still hidden.
        productDetailPanel.product?.let { item ->
            productDetailPanel.onProductAdded?.invoke(item, productDetailPanel.sheet.quantity, onReset, onResult)
                ?: productDetailPanel.onBuyNowClick.invoke(item.url, listOf(item)).also { onReset() }
        }

        if (productDetailPanel.panelView.visibility == View.VISIBLE)
            productDetailPanel.animatePanel(HidePanelAction(productDetailPanel = productDetailPanel))
    }
}
