/*
 * Builds a vertical, centered LinearLayout with a generated id, so the views stack top to bottom
 * around the middle.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout

internal class LinearLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            id = RelativeLayout.generateViewId()
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
    }
}
