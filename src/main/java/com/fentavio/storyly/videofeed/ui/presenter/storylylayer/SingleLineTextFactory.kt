/*
 * Builds a single-line text view capped at 60 dp wide that ends with an ellipsis. Its text is
 * drawn with a strike-through line.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.fentavio.storyly.videofeed.util.ScreenUtils

internal class SingleLineTextFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val textView = TextView(context).apply {
            id = View.generateViewId()
            maxLines = 1
            minLines = 1
            ellipsize = TextUtils.TruncateAt.END
            maxWidth = ScreenUtils.dpToPx(60).toInt()
            includeFontPadding = false
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setLineSpacing(0f, 0f)
            // Adds the strike-through flag to the existing paint flags, keeping the others.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            setHorizontallyScrolling(false)
        }
        return textView
    }
}
