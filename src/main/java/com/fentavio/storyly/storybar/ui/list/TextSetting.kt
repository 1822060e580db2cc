/*
 * Immutable bundle of text settings; as a data class it gives value equality and copy.
 */
package com.fentavio.storyly.storybar.ui.list

import android.graphics.Typeface

internal data class TextSetting(
    val font: Typeface,
    val isVisible: Boolean,
    val alignment: Int,
    val size: Float,
    val lineHeight: Float,
    val lineCount: Int,
    val minLineCount: Int,
    val maxLineCount: Int
)
