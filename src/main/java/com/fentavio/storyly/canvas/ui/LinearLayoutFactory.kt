/*
 * Creates a vertical LinearLayout whose children are centered horizontally.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

internal class LinearLayoutFactory(
    private val context: Context
) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation =
                LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }
}
