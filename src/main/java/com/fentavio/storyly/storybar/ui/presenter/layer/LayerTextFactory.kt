/*
 * Builds a new single-line text view for a layer on every call, and each view gets its own
 * generated id.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class LayerTextFactory(private val context: Context) : Function0<AppCompatTextView> {
    override fun invoke(): AppCompatTextView =
        AppCompatTextView(context).apply {
            id = View.generateViewId()
            // With horizontal scrolling off, text is laid out against the view's width. Together
            // with one line and END ellipsis, overflowing text ends in an ellipsis instead of
            // running past the edge.
            setHorizontallyScrolling(false)
            includeFontPadding = false
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            ellipsize = TextUtils.TruncateAt.END
            minLines = 1
            maxLines = 1
        }
}
