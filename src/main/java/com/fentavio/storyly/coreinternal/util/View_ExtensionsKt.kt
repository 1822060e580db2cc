/*
 * Computes corner radii as a percentage of the shorter side.
 */
@file:JvmName("View_ExtensionsKt")

package com.fentavio.storyly.coreinternal.util

import android.view.View

import androidx.annotation.Keep

@Keep
internal fun <T : View> T.getCornerRadius(percent: Float): Float {
    return percent / 100f * minOf(width, height)
}

@Keep
internal fun getCornerRadius(width: Int, height: Int, percent: Int): Int {
    // For example, 200 by 100 at 25 percent gives 25; any fraction is truncated toward zero.
    return (percent / 100f * minOf(width, height)).toInt()
}
