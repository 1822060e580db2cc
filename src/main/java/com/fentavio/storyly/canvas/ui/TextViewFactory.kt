/*
 * Creates a hidden single-line text view that cuts overflow with a trailing ellipsis and drops
 * extra font padding.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.fentavio.storyly.coreinternal.util.font.STRTextView

internal class TextViewFactory(
    private val context: Context
) : () -> STRTextView {
    override fun invoke(): STRTextView {
        return STRTextView(context).apply {
            // Starts as GONE, taking no layout space until it is made visible.
            visibility = View.GONE
            gravity = Gravity.START
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
        }
    }
}
