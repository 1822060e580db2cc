/*
 * Maps two boolean flags onto one of the four Typeface styles and applies it to a TextView.
 */
package com.fentavio.storyly.videofeed.util

import android.graphics.Typeface
import android.widget.TextView

/**
 * Based on the specified 'bold' and 'italic' parameters, this method configures the text display
 * by applying the corresponding font weight and style settings. If both bold and italic are true,
 * the text is rendered with the Typeface.BOLD_ITALIC style. If either bold or italic is true individually,
 * the text is rendered with the Typeface.BOLD or Typeface.ITALIC style, respectively. If both bold and italic
 * are false, the text is rendered with the normal Typeface.NORMAL style.
 * @param bold A Boolean value indicating whether the font weight should be bold.
 * @param italic A Boolean value indicating whether the font style should be italic.
 */
internal fun TextView.setTypefaceStyle(bold: Boolean, italic: Boolean) = when {
    // Passing the view's current typeface changes only the style and keeps the font family. Both
    // flags are checked first, because either single-flag branch would otherwise match first and
    // drop the other style.
    bold && italic -> setTypeface(typeface, Typeface.BOLD_ITALIC)
    bold -> setTypeface(typeface, Typeface.BOLD)
    italic -> setTypeface(typeface, Typeface.ITALIC)
    else -> setTypeface(typeface, Typeface.NORMAL)
}
