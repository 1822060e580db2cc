/*
 * Posts to the sheet's UI queue a reset that selects the selection view again, returns the sheet
 * to the Default state and moves the panel to step 2.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

internal class ResetPanelAction(
    private val productDetailView: ProductDetailSheet,
    private val productDetailPanel: ProductDetailPanel,
) : () -> Unit {
    internal companion object {
        fun resetPanel(productDetailPanel: ProductDetailPanel) {
            productDetailPanel.selectionView.setSelectionState(isSelected = true)
            productDetailPanel.sheet.state = ProductDetailState.Default
            productDetailPanel.updateStep(2)
        }
    }
    override fun invoke() {
        postReset()
    }

    fun postReset() {
        productDetailView.post {
            resetPanel(productDetailPanel)
        }
    }
}
