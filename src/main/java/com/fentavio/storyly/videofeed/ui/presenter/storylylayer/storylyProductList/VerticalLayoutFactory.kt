/*
 * Creates a new vertical linear layout on each call, with its own generated id and its children
 * aligned to the end edge.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal class VerticalLayoutFactory(
    private val context: Context
) : () -> LinearLayout {

    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.END
            // Replaces only the vertical part of the gravity, so the horizontal end alignment set
            // just above stays in place.
            setVerticalGravity(Gravity.CENTER_VERTICAL)
        }
    }
}
