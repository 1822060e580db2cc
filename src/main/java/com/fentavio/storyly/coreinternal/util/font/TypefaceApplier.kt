/*
 * Sets a typeface on a text view, then runs the callback, in that order.
 */
package com.fentavio.storyly.coreinternal.util.font

import android.graphics.Typeface

internal class TypefaceApplier(
    private val view: STRTextView,
    private val typeface: Typeface,
    private val callback: () -> Unit
) {
    fun applyTypeface() {
        view.typeface = typeface
        callback()
    }
}
