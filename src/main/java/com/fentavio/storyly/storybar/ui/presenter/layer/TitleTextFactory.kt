/*
 * Creates a new title text view on every call. It is white and centred, sits at the bottom, shows
 * at most two lines with a trailing ellipsis and is hidden from accessibility.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

internal class TitleTextFactory(private val context: Context) : Function0<TextView> {
    override fun invoke(): TextView =
        TextView(context).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.BOTTOM
            maxLines = 2
            setTextColor(Color.WHITE)
            // Screen readers skip this view, so its text is not announced from here.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
}
