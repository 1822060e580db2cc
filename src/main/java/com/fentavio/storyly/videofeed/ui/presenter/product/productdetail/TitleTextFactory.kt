/*
 * Creates a single-line title label with a generated id, centred vertically, trimmed with an end
 * ellipsis and drawn without extra font padding.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class TitleTextFactory(private val context: Context) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView = AppCompatTextView(context).apply {
        id = View.generateViewId()
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        includeFontPadding = false
        gravity = Gravity.CENTER_VERTICAL
        setLineSpacing(0f, 0f)
        // The strike-through flag is ORed into the current paint flags, so any flags already set
        // stay on.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        setHorizontallyScrolling(false)
    }
}
