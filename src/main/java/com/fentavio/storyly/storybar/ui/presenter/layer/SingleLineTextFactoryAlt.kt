/*
 * Builds a single-line TextView with a fresh view id, a 60dp maximum width and an ellipsis at the
 * end of overflowing text.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.fentavio.storyly.storybar.util.dpToPx

internal class SingleLineTextFactoryAlt(
    private val context: Context
) : () -> TextView {
    override fun invoke() = TextView(context).apply {
        id = View.generateViewId()
        maxLines = 1
        minLines = 1
        ellipsize = TextUtils.TruncateAt.END
        maxWidth = 60.dpToPx().toInt()
        includeFontPadding = false
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        setLineSpacing(0f, 0f)
        // Adds strike-through with a bitwise OR, so the paint flags the TextView already has are
        // kept.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        setHorizontallyScrolling(false)
    }
}
