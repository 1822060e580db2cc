/*
 * Builds a centered one-line AppCompatTextView with its own view id. Longer text is cut with an
 * ending ellipsis instead of scrolling sideways.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal fun SingleLineTextViewFactory(context: Context): TextView = AppCompatTextView(context).apply {
    id = View.generateViewId()
    maxLines = 1
    minLines = 1
    gravity = Gravity.CENTER
    // Alignment follows gravity, so the CENTER set above decides where the text sits.
    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
    includeFontPadding = false
    ellipsize = TextUtils.TruncateAt.END

    setHorizontallyScrolling(false)
}
