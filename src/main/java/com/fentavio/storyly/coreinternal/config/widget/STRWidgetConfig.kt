/*
 * Open base for a widget's settings, holding the placement it came from.
 */
package com.fentavio.storyly.coreinternal.config.widget

import androidx.annotation.Keep

import com.fentavio.storyly.core.config.placement.STRPlacementConfig

@Keep
internal open class STRWidgetConfig(val placement: STRPlacementConfig)
