/*
 * Builds a one-line, tightly set text view with a generated id, ellipsized at the end and drawn
 * with a strike-through.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

internal class StyledTextViewFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View = AppCompatTextView(context).apply {
        // FrameLayout inherits generateViewId from View, so this id comes from the same generator
        // as any other generated id.
        id = FrameLayout.generateViewId()
        maxLines = 1
        minLines = 1
        ellipsize = TextUtils.TruncateAt.END
        includeFontPadding = false
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        setLineSpacing(0f, 0f)
        // OR-ing in the strike-through flag keeps the existing paint flags intact.
        paintFlags = (paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        setHorizontallyScrolling(false)
    }
}
