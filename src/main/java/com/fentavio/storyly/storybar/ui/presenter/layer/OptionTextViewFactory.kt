/*
 * Creates a single-line AppCompatTextView with a generated id, centered gravity and no font
 * padding. Text that is too long is cut off with an ellipsis at its end instead of scrolling
 * horizontally.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class OptionTextViewFactory(private val context: Context) : Function0<AppCompatTextView> {
    override fun invoke() = AppCompatTextView(context).apply {
        id = View.generateViewId()
        maxLines = 1
        minLines = 1
        gravity = Gravity.CENTER
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        includeFontPadding = false
        ellipsize = TextUtils.TruncateAt.END
        setHorizontallyScrolling(false)
    }
}
