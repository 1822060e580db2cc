/*
 * Builds a centered description text view of at most two lines, ellipsized at the end, with no
 * extra font padding or added line spacing.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal fun DescriptionTextViewFactory(context: Context): TextView = AppCompatTextView(context).apply {
    maxLines = 2

    ellipsize = TextUtils.TruncateAt.END
    gravity = Gravity.CENTER
    textAlignment = View.TEXT_ALIGNMENT_CENTER

    includeFontPadding = false
    setLineSpacing(0.0f, 1.0f)
    // Screen readers skip this text.
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
}
