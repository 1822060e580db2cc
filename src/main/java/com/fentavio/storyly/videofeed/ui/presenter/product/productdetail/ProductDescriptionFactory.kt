/*
 * Creates the text view for the product description: at most three lines, start-aligned, with a
 * fixed text color.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal class ProductDescriptionFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView {
        return AppCompatTextView(context).apply {
            ellipsize = TextUtils.TruncateAt.END
            // Together with the end ellipsis, text longer than three lines is cut on the third
            // line and ends in an ellipsis.
            maxLines = 3
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.START
            setTextColor(Color.parseColor("#212121"))
            // Alignment follows the gravity set above, so the text is laid out from the start edge
            // in both left-to-right and right-to-left locales.
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            // TextLayoutCompat's break strategy is applied after every other setting on the view.
            setSimpleBreakStrategy()
        }
    }
    
}
