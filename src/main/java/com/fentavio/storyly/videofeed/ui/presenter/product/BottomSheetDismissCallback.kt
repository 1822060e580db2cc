/*
 * Reacts to the product sheet's state changes. Once the sheet is hidden, it detaches the product
 * view and runs the basket step only if clickAction is 2. It then resumes in every case.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetDismissCallback(
    private val behavior: BottomSheetBehavior<*>,
    private val productView: ProductTagView
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // The check reads the behavior's current state, not newState, and every other state is
        // ignored.
        when (behavior.state) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                (productView.parent as? ViewGroup)?.removeView(productView)
                // 2: the basket button closed the sheet
                if (productView.clickAction == 2) {
                    productView.onBasketButtonClicked()
                }
                productView.resume()
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
