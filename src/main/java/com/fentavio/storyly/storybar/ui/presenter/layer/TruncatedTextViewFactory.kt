/*
 * Creates a single-line TextView with a fresh view id. Text is cut off with an end ellipsis once
 * it is wider than 75 dp.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.fentavio.storyly.storybar.util.DimensionUtils

internal class TruncatedTextViewFactory(private val context: Context) : () -> TextView
{
    override fun invoke(): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            maxLines = 1
            minLines = 1
            ellipsize = TextUtils.TruncateAt.END
            maxWidth = DimensionUtils.dpToPx(75)
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            includeFontPadding = false
            setLineSpacing(0f, 0f)
            setHorizontallyScrolling(false)
        }
    }
}
