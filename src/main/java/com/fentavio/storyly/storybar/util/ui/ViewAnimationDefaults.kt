/*
 * Holds process-wide mutable scratch values and the View translation-X property in a companion
 * object that every caller shares.
 */
package com.fentavio.storyly.storybar.util.ui

import android.util.Property
import android.view.View

@Suppress("MagicNumber")
internal abstract class ViewAnimationDefaults {
    companion object {
        // Shared animation property and values
        var scratchInt: Int = 0
        var scratchFloat: Float = 0F

        val TRANSLATION_X_PROPERTY: Property<View, Float> = View.TRANSLATION_X
    }
}
