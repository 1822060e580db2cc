/*
 * Builds a centered horizontal row. Tapping it flags the basket action on the product view and
 * hides its bottom sheet. The follow-up work is left to the sheet's hidden-state callback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BasketContainerFactory(
    private val context: Context,
    private val productView: ProductTagView
) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            setOnClickListener {
                onBasketClicked(productView, it)
            }
        }
    }

    companion object {
        /**
         * The flag is set before hiding so that the callback already sees it. With a null
         * behavior, only the flag changes.
         */
        fun onBasketClicked(productView: ProductTagView, view: View) {
            // 2: open the basket once the sheet is hidden
            productView.clickAction = 2
            productView.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
