/*
 * Layout-direction helpers: one maps start and end padding to left and right for the current
 * direction, and the other reports whether a view lays out left to right.
 */
@file:JvmName("RTLUtilKt")

package com.fentavio.storyly.coreinternal.util

import android.view.View

import androidx.annotation.Keep

@Keep
internal fun <T : View> T.setPaddingRTLSupported(
    isLtr: Boolean,
    start: Int,
    top: Int,
    end: Int,
    bottom: Int
) {

    // For example, start 8 and end 16 with isLtr false give left padding 16 and right padding 8.
    val realStart = if (isLtr) start else end
    val realEnd = if (isLtr) end else start

    setPadding(realStart, top, realEnd, bottom)
}

@Keep
internal fun <T : View> T.isLayoutDirectionLtr(): Boolean {
    return layoutDirection == View.LAYOUT_DIRECTION_LTR
}
