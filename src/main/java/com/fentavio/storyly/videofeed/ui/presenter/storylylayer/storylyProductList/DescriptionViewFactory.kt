/*
 * Creates a new text view for a product description on each call. The text wraps onto at most two
 * lines and is cut with an end ellipsis, and it is aligned to the view's start direction.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal class DescriptionViewFactory(
    private val context: Context
) : () -> TextView {

    override fun invoke(): TextView {
        return AppCompatTextView(context).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
            minLines = 1
            includeFontPadding = false
            setHorizontallyScrolling(false)
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            // Sets the simple line-break strategy through the compat helper.
            setSimpleBreakStrategy()
        }
    }
}
