/*
 * Creates a single-line price label with a generated id and a line drawn through its text, centred
 * vertically and trimmed with an end ellipsis.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class PriceTextFactory(private val context: Context) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView = AppCompatTextView(context).apply {
        id = View.generateViewId()
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        includeFontPadding = false
        gravity = Gravity.CENTER_VERTICAL
        setLineSpacing(0f, 0f)
        // OR-ing adds the strike-through bit and leaves the paint flags that were already set
        // unchanged.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        setHorizontallyScrolling(false)
    }
}
