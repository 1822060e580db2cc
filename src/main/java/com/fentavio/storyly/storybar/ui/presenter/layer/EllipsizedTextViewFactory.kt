/*
 * Builds a centred TextView with a freshly generated view id that always takes exactly two lines
 * and ends overflowing text with an ellipsis. TextViewUtils font settings are applied last, after these
 * settings.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.fentavio.storyly.storybar.util.TextViewUtils

internal class EllipsizedTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
            minLines = 2
            // With horizontal scrolling off, the text wraps onto the second line instead of
            // running on as one line.
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            TextViewUtils.applyFontSettings(this)
        }
    }
}
