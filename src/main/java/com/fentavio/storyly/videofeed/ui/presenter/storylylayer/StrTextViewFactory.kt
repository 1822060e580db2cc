/*
 * Builds a non-selectable, non-clickable STRTextView with no background, shadow or padding. It
 * uses the simple line-break strategy and no hyphenation, so the text lays out without extra
 * decoration.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import com.fentavio.storyly.coreinternal.util.font.STRTextView
import com.fentavio.storyly.videofeed.util.disableHyphenation
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal class StrTextViewFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val textView = STRTextView(context).apply {
            setTextIsSelectable(false)
            setSimpleBreakStrategy()
            disableHyphenation()
            isClickable = false
            setBackgroundColor(Color.TRANSPARENT)
            // A zero radius with a transparent colour leaves the text without any shadow.
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
        }
        return textView
    }
}
