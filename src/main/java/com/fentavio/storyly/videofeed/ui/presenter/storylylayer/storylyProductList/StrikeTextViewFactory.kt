/*
 * Supplies a new single-line, end-aligned, strike-through text view on each call, so callers can
 * use the factory as a plain function that produces views.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal class StrikeTextViewFactory(
    private val context: Context
) : () -> TextView {

    override fun invoke(): TextView {
        return AppCompatTextView(context).apply {
            id = View.generateViewId()
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            gravity = Gravity.END
            setLineSpacing(0f, 0f)
            // The OR adds strike-through and keeps whatever paint flags the view already had.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            setHorizontallyScrolling(false)
        }
    }
}
