package com.fentavio.storyly.storybar.util

import android.graphics.Paint
import android.widget.TextView

/**
 * Text settings every bar title shares: anti-aliased, sub-pixel text without font padding.
 */
internal object TextViewUtils {
    fun applyFontSettings(textView: TextView) {
        textView.paintFlags = textView.paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
        textView.includeFontPadding = false
    }
}
