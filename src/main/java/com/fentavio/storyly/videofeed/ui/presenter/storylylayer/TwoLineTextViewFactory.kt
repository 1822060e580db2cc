/*
 * Builds a centred text view with a generated id that always takes exactly two lines and ends
 * longer text with an ellipsis.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

class TwoLineTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke() = TextView(context).apply {
        id = View.generateViewId()
        ellipsize = TextUtils.TruncateAt.END
        minLines = 2
        maxLines = 2
        // Without horizontal scrolling the text wraps onto the second line instead of running
        // along one line.
        setHorizontallyScrolling(false)
        gravity = Gravity.CENTER
        // Alignment follows gravity, so the CENTER set above governs it.
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        setSimpleBreakStrategy()
    }
}
