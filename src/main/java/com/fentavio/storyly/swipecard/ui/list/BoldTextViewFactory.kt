/*
 * Creates a black, bold, start-aligned TextView without font padding; the card uses it for the
 * current price.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView

internal class BoldTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView = TextView(context).apply {
        id = View.generateViewId()
        setTextColor(Color.BLACK)
        // A typeface later set through TypefaceApplier replaces this bold default.
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.START
        includeFontPadding = false
    }
}
