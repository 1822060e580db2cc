/*
 * Creates the text view for the product name with a fixed text color and start alignment; it
 * leaves the text empty for callers to fill in.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal class NameTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView {
        return AppCompatTextView(context).apply {
            gravity = Gravity.START
            setTextColor(Color.parseColor("#212121"))
            includeFontPadding = false
            // Turning off horizontal scrolling lets long names wrap onto more lines.
            setHorizontallyScrolling(false)
        }
    }
    
}
