/*
 * Each call builds a centred text view with its own generated id. The view always shows exactly
 * two lines, and longer text is cut with an ellipsis at the end.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal class MessageTextViewFactory(private val context: Context) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            id = View.generateViewId()
            minLines = 2
            maxLines = 2
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            // Horizontal scrolling is turned off so the text wraps onto the second line instead of
            // running off the view.
            setHorizontallyScrolling(false)
            setSimpleBreakStrategy()
        }
    }
}
