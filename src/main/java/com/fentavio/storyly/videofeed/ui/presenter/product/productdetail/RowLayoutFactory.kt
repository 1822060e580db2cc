/*
 * Creates an empty horizontal LinearLayout with a generated id, so other views can be positioned
 * against it as a row.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.view.View
import android.widget.LinearLayout

internal class RowLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        id = View.generateViewId()
    }
}
