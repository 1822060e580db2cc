/*
 * Builds a title text view that shows one or two lines, ends with an ellipsis when the text is too
 * long, and aligns text to the start edge.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal class LayerTitleViewFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val textView = AppCompatTextView(context).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
            minLines = 1
            includeFontPadding = false
            // Lets the text wrap onto the second line rather than scrolling sideways on one line.
            setHorizontallyScrolling(false)
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            setSimpleBreakStrategy()
        }
        return textView
    }
}
