/*
 * Supplies a plain vertical LinearLayout, one new instance each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.widget.LinearLayout

internal class VerticalLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
    }
    
}
