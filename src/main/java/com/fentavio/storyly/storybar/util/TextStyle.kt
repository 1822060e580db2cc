/*
 * Bold and italic of a layer's text.
 */
package com.fentavio.storyly.storybar.util

import android.graphics.Typeface
import android.widget.TextView

/**
 * Both flags give BOLD_ITALIC, and neither gives NORMAL, which clears any earlier bold or italic.
 */
internal fun applyTextStyle(textView: TextView, isBold: Boolean, isItalic: Boolean) {
    val style = when {
        isBold && isItalic -> Typeface.BOLD_ITALIC
        isBold -> Typeface.BOLD
        isItalic -> Typeface.ITALIC
        else -> Typeface.NORMAL
    }
    // Passing the style again lets TextView fake bold or slant when the current family lacks that
    // face.
    textView.setTypeface(Typeface.create(textView.typeface, style), style)
}
