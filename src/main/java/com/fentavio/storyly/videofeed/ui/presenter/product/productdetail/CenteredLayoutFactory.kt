/*
 * Creates a LinearLayout with a generated id that centres its children on both axes; its
 * orientation stays at LinearLayout's horizontal default.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal class CenteredLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout = LinearLayout(context).apply {
        id = View.generateViewId()
        gravity = Gravity.CENTER
    }
}
