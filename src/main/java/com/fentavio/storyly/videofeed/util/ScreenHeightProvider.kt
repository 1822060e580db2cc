package com.fentavio.storyly.videofeed.util

import android.graphics.Rect

/** @return current screen height in px */
internal val ScreenHeightProvider: () -> Float
    get() = {
        val screenRect: Rect = ScreenUtils.screenRectPx
        screenRect.height().toFloat()
    }
