/*
 * Creates a single-line label whose text is the layer's description title in upper case.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal class BrandTextViewFactory(
    private val context: Context,
    private val presenter: ProductDetailPanel
) : () -> TextView {
    override fun invoke(): TextView {
        return AppCompatTextView(context).apply {
            isSingleLine = true
            setTextColor(Color.parseColor("#616161"))
            // The text is read once at creation, so later changes to the layer do not update this
            // view.
            text = presenter.layer.bottomSheetDescriptionTitle.uppercase()
            // Text that does not fit on one line is cut off with an ellipsis at the end.
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            setHorizontallyScrolling(false)
        }
    }
    
}
