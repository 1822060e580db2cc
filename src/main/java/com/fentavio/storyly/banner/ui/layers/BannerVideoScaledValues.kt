/*
 * Holds the spacing values scaled for a video banner layer.
 */
package com.fentavio.storyly.banner.ui.layers

import com.fentavio.storyly.banner.ui.model.ViewSpacingScaledValues

internal data class BannerVideoScaledValues(
    val viewSpacingScaledValues: ViewSpacingScaledValues
)
