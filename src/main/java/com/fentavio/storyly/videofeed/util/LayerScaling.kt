/*
 * Holds one layer's sizing data next to lazily computed screen, canvas and layer pixel dimensions.
 * Each value is computed on first access, so screenRectPx must be set before then.
 */
package com.fentavio.storyly.videofeed.util

import android.graphics.Point
import com.fentavio.storyly.videofeed.data.Position
import com.fentavio.storyly.videofeed.data.Sizing
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class LayerScaling(
    val layer: StorylyLayerItem,
    val scaleSizing: Sizing,
    val scalePosition: Position
) {
    private val scaledWidth by lazy(ScaledWidthProvider)
    private val scaledHeight by lazy(ScreenHeightProvider)
    private val scaledAspectRatio by lazy { scaledWidth / scaledHeight }

    private val canvasWidth by lazy(CanvasWidthProvider)
    private val canvasHeight by lazy(CanvasHeightProvider)
    private val canvasAspectRatio by lazy { canvasWidth / canvasHeight }

    /**
     * Layer width and height are percentages of the 16:9 rectangle. For example, 50 on a rectangle
     * 1080 px wide gives 540 px.
     */
    private val widthPx by lazy { layer.width / 100f * ScreenUtils.getFixedAspectRect().width() }
    private val heightPx by lazy { layer.height / 100f * ScreenUtils.getFixedAspectRect().height() }
    private val pxAspectRatio by lazy { widthPx / heightPx }

    val origin = Point(0, 0)
    /**
     * Unlike the delegated properties, this is a Lazy object, so callers read it through value.
     */
    val sizePoint = lazy { Point(scaledWidth.toInt(), scaledHeight.toInt()) }
}
