/*
 * Callback that sets the panel's view to GONE, so it stops taking layout space.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.view.View

internal class HidePanelAction(private val productDetailPanel: ProductDetailPanel) : () -> Unit {
    override fun invoke() {
        productDetailPanel.panelView.visibility = View.GONE
    }
}
