/*
 * Widget config for canvas placements that adds a scale, which starts at 1 and can be changed
 * later.
 */
package com.fentavio.storyly.canvas.config

import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig

internal class CanvasWidgetConfig(
    placement: STRPlacementConfig
) : STRWidgetConfig(
    placement = placement
) {
    var scale: Float = 1F
}
