/*
 * Converts dp to pixels using the system display density, rounded to the nearest integer. For
 * example, 10 dp at density 2.75 gives 27.5, which rounds to 28.
 */
package com.fentavio.storyly.storybar.util

import android.content.res.Resources
import kotlin.math.roundToInt

internal object DimensionUtils {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}

/** The screen's display metrics. */
internal val displayMetrics: android.util.DisplayMetrics
    get() = Resources.getSystem().displayMetrics
