/*
 * Builds the centered, bold TextView that TitleContainerView uses as its title, serving as the
 * lazy initializer for that field.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView

internal class TitleTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
}
