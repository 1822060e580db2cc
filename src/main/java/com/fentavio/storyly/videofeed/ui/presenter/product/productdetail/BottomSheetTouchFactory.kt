/*
 * Lets a view report every touch on it to the panel as bottom-sheet drag activity.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.view.View

internal class BottomSheetTouchFactory(private val presenter: ProductDetailPanel) : (View) -> Unit {
    override fun invoke(view: View) = attachDragListener(view)
    
    fun attachDragListener(view: View) {
        // The listener fires for every touch event (down, move and up), so the panel may be
        // notified many times during one gesture.
        view.setOnTouchListener { _, _ ->
            presenter.onBottomSheetDrag()
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            false
        }
    }
    
}
