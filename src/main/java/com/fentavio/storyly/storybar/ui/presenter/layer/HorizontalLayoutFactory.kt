/*
 * Builds a new clickable horizontal row on every call.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.LinearLayout

internal class HorizontalLayoutFactory(private val context: Context) : Function0<LinearLayout> {
    override fun invoke(): LinearLayout =
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            isClickable = true
            // With both clip flags off, children may draw outside the row and over its padding
            // instead of being cut at the edges.
            clipChildren = false
            clipToPadding = false
        }
}
