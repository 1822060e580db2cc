/*
 * Version-guarded helpers that fix a text view's line-break strategy to simple and turn
 * hyphenation off, so text wraps the same way across devices.
 */
package com.fentavio.storyly.videofeed.util

import android.graphics.text.LineBreaker
import android.os.Build
import android.text.Layout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Uses the simple line break strategy.
 *
 * On API 23+ it maps to Layout.BREAK_STRATEGY_SIMPLE.
 * On older APIs it's a no-op.
 */
internal fun TextView.setSimpleBreakStrategy() {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            // This branch covers every release from M upward.
            breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
            setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE)
        }
    }
}

internal fun AppCompatTextView.disableHyphenation() {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            // Below M there is no hyphenation setting, and the call leaves the view unchanged.
            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
        }

        else -> Unit
    }
}
