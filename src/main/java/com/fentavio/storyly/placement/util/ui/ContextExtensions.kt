package com.fentavio.storyly.placement.util.ui

import android.content.Context

/**
 * Width in pixels of the current display, read from the context's resources.
 */
internal fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels
