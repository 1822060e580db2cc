/*
 * Watches the panel's bottom sheet and, once the sheet is hidden, detaches the panel from its
 * parent.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetStateListener(
    private val behavior: BottomSheetBehavior<*>,
    private val presenter: ProductDetailPanel
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // This reads the behavior's current state, not newState, and every state other than hidden
        // is ignored.
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            (presenter.parent as? ViewGroup)?.removeView(presenter)
            // Only a dismiss reason of 2 reports success to the panel; every other reason resumes
            // it.
            if (presenter.dismissReason == 2) {
                presenter.onBuyNowSuccess()
            } else {
                presenter.resume()
            }
        }
    }
    
    /**
     * Slide progress is not used; only the final hidden state matters here.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Nothing to do
    }
    
}
