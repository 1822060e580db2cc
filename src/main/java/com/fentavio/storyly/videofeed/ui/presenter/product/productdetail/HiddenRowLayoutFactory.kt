/*
 * Creates a horizontal row with vertically centered children that starts hidden.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal class HiddenRowLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // GONE takes up no layout space, so the row stays out of the layout until a caller
            // makes it visible.
            visibility = View.GONE
        }
    }
    
}
