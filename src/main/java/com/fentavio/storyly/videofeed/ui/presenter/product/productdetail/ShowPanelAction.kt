/*
 * Callback that makes the panel's view visible again; it is passed to animatePanel when a result
 * arrives.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.view.View

internal class ShowPanelAction(private val productDetailPanel: ProductDetailPanel) : () -> Unit {
    override fun invoke() {
        productDetailPanel.panelView.visibility = View.VISIBLE
    }
}
