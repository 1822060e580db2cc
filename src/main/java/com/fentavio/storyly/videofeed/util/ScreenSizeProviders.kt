/*
 * Lazy sources of the screen and canvas sizes LayerScaling and ScreenUtils read: the screen rect
 * and its width (as ScreenHeightProvider gives its height), and the width and height of the
 * fixed 9:16 canvas inside it.
 */
package com.fentavio.storyly.videofeed.util

import android.graphics.Rect

internal val ScreenRectProvider: () -> Rect
    get() = { ScreenUtils.screenRectPx }

internal val ScaledWidthProvider: () -> Float
    get() = { ScreenUtils.screenRectPx.width().toFloat() }

internal val CanvasWidthProvider: () -> Float
    get() = { ScreenUtils.getFixedAspectRect().width().toFloat() }

internal val CanvasHeightProvider: () -> Float
    get() = { ScreenUtils.getFixedAspectRect().height().toFloat() }
