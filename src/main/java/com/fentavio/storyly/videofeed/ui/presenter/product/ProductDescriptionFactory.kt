/*
 * Creates the centered description label, which allows up to three lines before ending with an
 * ellipsis. It uses a fixed color rather than one from the layer.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal class ProductDescriptionFactory(
    private val context: Context
) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 3
            minLines = 1
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#212121"))
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            // Uses the same simple break strategy as the title and button labels, so all three
            // wrap alike.
            setSimpleBreakStrategy()
        }
    }
}
