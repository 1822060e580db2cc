/*
 * Creates the single-line, centered title label for the cart button. It is colored with the
 * layer's cart button text color.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal class ProductTitleFactory(
    private val context: Context,
    private val productView: ProductTagView
) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
            minLines = 1
            includeFontPadding = false
            // With horizontal scrolling off, the text is laid out to the view width. An overlong
            // title is then cut at the end of its one allowed line with an ellipsis.
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            setTextColor(productView.layer.successCartButtonTextColor.color)
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setSimpleBreakStrategy()
        }
    }
}
