/*
 * Builds a text view locked to exactly one line, cutting overflow with an ellipsis at the end.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

internal class SingleLineTextFactory(
    private val context: Context
) : () -> TextView {
    override fun invoke(): TextView = TextView(context).apply {
        // Setting both limits to one keeps a one-line height even for empty text.
        maxLines = 1
        minLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
}
