/*
 * Creates a text view fixed to exactly one line, ending in an ellipsis when its text is wider than
 * the view.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

class SingleLineTextViewFactory2(private val context: Context) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            maxLines = 1
            minLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
