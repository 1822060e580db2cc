/*
 * Creates a single-line subtitle label with a generated id, centred vertically, cut with an end
 * ellipsis and without font padding; unlike the title and price labels, it has no strike-through.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class SubtitleTextFactory(private val context: Context) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView = AppCompatTextView(context).apply {
        id = View.generateViewId()
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER_VERTICAL
        includeFontPadding = false
        setHorizontallyScrolling(false)
    }
}
