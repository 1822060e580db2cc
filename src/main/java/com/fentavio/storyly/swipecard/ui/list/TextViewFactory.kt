/*
 * Creates a black, start-aligned TextView without font padding, with a generated id so
 * ConstraintLayout siblings can constrain to it; the card uses it for the title.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

internal class TextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView = TextView(context).apply {
        id = View.generateViewId()
        setTextColor(Color.BLACK)
        gravity = Gravity.START
        includeFontPadding = false
    }
}
