/*
 * Creates the centred horizontal container for product options, with a fresh view id so sibling
 * layout rules can reference it.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal class OptionLayoutFactory(private val context: Context,
                                   private val productDetailView: ProductDetailSheet,
) : () -> View {
    override fun invoke(): View = LinearLayout(context).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL
        // The layer's quantity flag is read only once, at creation, so changing it later does
        // not show or hide an existing container.
        visibility = if (productDetailView.layer.isBottomSheetQuantityVisible) View.VISIBLE else View.GONE
    }
}
