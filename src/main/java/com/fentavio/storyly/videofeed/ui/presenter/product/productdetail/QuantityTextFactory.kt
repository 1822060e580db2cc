/*
 * Builds the single-line black label that shows the sheet's quantity, aligned to the end and cut
 * with an ellipsis when too long.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal class QuantityTextFactory(private val context: Context,
                                   private val productDetailView: ProductDetailSheet,
) : () -> TextView {
    override fun invoke(): TextView = AppCompatTextView(context).apply {
        setSingleLine(true)
        // The text is a snapshot taken when invoke runs; for example, quantity 3 shows "3" until
        // something else rewrites the label.
        text = productDetailView.quantity.toString()
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.END
        includeFontPadding = false
        setHorizontallyScrolling(false)
        setTextColor(Color.BLACK)
    }
}
