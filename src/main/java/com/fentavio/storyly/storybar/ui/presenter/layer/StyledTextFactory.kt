/*
 * Builds a one-line, tightly set text view with a generated id, ellipsized at the end and drawn
 * with a strike-through.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class StyledTextFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View = AppCompatTextView(context).apply {
        id = View.generateViewId()
        maxLines = 1
        minLines = 1
        ellipsize = TextUtils.TruncateAt.END
        // Dropping the font padding keeps the text box no taller than its glyphs need.
        includeFontPadding = false
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        setLineSpacing(0f, 0f)
        // OR-ing in the flag keeps whatever paint flags were already set.
        paintFlags = (paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        setHorizontallyScrolling(false)
    }
}
