/*
 * Creates a new linear layout with its own generated id that centers its children on both axes.
 * Orientation keeps the LinearLayout default, which is horizontal.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal class CenteredLayoutFactory(
    private val context: Context
) : () -> LinearLayout {

    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
        }
    }
}
