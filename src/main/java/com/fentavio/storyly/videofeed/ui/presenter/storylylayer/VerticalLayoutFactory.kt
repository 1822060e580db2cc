/*
 * Creates a linear layout that stacks its children top to bottom, with every other setting at its
 * default.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.LinearLayout

class VerticalLayoutFactory(private val context: Context) :
    () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
    }
}
