/*
 * Builds a fresh centered TextView with a generated id, with font padding turned off so the text
 * box hugs the glyphs.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView

internal class TextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            id = RelativeLayout.generateViewId()
            gravity = Gravity.CENTER
            includeFontPadding = false
        }
    }
}
