/*
 * Supplies a vertical LinearLayout that pushes its children to the end edge, one new instance per
 * call.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

internal class RightAlignedLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.END
        }
    }
    
}
