/*
 * Creates a LinearLayout that stacks its children top to bottom; unlike the sibling factories, it
 * gives the view no generated id.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.widget.LinearLayout

internal class VerticalLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }
}
