/*
 * Holds a container's scaled spacing values and the scaled gap between child layers.
 */
package com.fentavio.storyly.banner.ui.layers

import com.fentavio.storyly.banner.ui.model.ViewSpacingScaledValues

internal data class BannerContainerScaledValues(
    val viewSpacingScaledValues: ViewSpacingScaledValues,
    val gap: Float
)
