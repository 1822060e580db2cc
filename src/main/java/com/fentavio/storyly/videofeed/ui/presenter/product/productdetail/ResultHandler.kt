/*
 * Receives a result string and posts to the sheet's UI queue a routine that marks the selection
 * selected, scrolls the panel to the top, resets the sheet state and shows the text as the panel
 * title.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.view.View

internal class ResultHandler(
    private val productDetailView: ProductDetailSheet,
    private val productDetailPanel: ProductDetailPanel,
) : (String) -> Unit {
    internal companion object {
        fun showResult(productDetailPanel: ProductDetailPanel, result: String) {
            productDetailPanel.selectionView.setSelectionState(isSelected = true)
            productDetailPanel.scrollView.fullScroll(View.FOCUS_UP)
            productDetailPanel.sheet.state = ProductDetailState.Default
            productDetailPanel.titleText.text = result
            // The show animation runs only when the panel is not already visible, so a panel that
            // is already shown is not animated again.
            if (productDetailPanel.panelView.visibility != View.VISIBLE) {
                productDetailPanel.animatePanel(ShowPanelAction(productDetailPanel))
            }
        }
    }

    override fun invoke(it: String) {
        onResult(it)
    }

    fun onResult(result: String) {
        productDetailView.post {
            showResult(productDetailPanel, result)
        }
    }
}
