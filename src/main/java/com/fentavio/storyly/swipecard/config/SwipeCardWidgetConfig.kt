/*
 * Widget config for SwipeCard, built from a placement config. It adds a mutable scale value that
 * starts at 1.0f.
 */
package com.fentavio.storyly.swipecard.config

import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig

/**
 * A class to provide configs of SwipeCard.
 */
internal class SwipeCardWidgetConfig(placement: STRPlacementConfig): STRWidgetConfig(placement) {
    var scale: Float = 1.0f
}
