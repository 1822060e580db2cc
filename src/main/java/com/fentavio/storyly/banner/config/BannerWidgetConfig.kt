/*
 * Extends the shared widget config with mutable width and height scale factors, both starting at
 * 1.
 */
package com.fentavio.storyly.banner.config

import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig

internal class BannerWidgetConfig(placement: STRPlacementConfig) : STRWidgetConfig(placement) {
    var widthScale: Float = 1f
    var heightScale: Float = 1f
}
