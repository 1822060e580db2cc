/*
 * Builds the centered, single-line TextView for badge text, ending with an ellipsis on overflow;
 * BadgeView uses it as its lazy initializer, so it runs at most once.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

internal class BadgeTextViewFactory(
    private val context: Context,
    private val badgeView: BadgeView,
) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER

            minLines = 1
            maxLines = 1
            setSingleLine(true)

            badgeView.clipToPadding = false
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
