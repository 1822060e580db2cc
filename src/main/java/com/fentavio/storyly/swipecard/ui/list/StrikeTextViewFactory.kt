/*
 * Creates a grey, start-aligned TextView without font padding whose text is struck through; the
 * card uses it for the former price.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.TextView

internal class StrikeTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView = TextView(context).apply {
        id = View.generateViewId()
        setTextColor(Color.parseColor("#757575"))
        gravity = Gravity.START
        includeFontPadding = false
        // ORing keeps the flags the paint already has and only adds the strike-through bit.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
