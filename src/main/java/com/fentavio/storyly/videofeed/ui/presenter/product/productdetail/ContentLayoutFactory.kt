/*
 * Supplies a new vertical LinearLayout that stacks the detail content top to bottom, one instance
 * per call.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.widget.LinearLayout

internal class ContentLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
    }
    
}
