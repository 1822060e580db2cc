/*
 * Creates a new single-line text view for a product name on each call. Text that is too long is
 * cut with an ellipsis at the end, and the text is aligned to the end edge. Each view gets its own
 * generated id.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal class ProductNameViewFactory(
    private val context: Context
) : () -> TextView {

    override fun invoke(): TextView {
        return AppCompatTextView(context).apply {
            id = View.generateViewId()
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.END
            includeFontPadding = false
            setHorizontallyScrolling(false)
        }
    }
}
