/*
 * Sets a loaded typeface on the button text and then signals completion.
 */
package com.fentavio.storyly.banner.ui.layers

import android.graphics.Typeface

/**
 * Applies the loaded typeface to the owning button's text view, then runs
 * the callback.
 */
internal class TypefaceApplier(
    private val owner: ButtonLayer,
    private val typeface: Typeface,
    private val onApplied: () -> Unit
) {
    fun apply() {
        owner.button.typeface = typeface
        // Called last so the callback sees the new font in place.
        onApplied()
    }

}
