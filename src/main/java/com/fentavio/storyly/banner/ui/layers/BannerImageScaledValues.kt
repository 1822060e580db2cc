package com.fentavio.storyly.banner.ui.layers

import com.fentavio.storyly.banner.ui.model.ViewSpacingScaledValues

/**
 * Holds the scaled spacing values of a banner image layer.
 */
internal data class BannerImageScaledValues(
    val viewSpacingScaledValues: ViewSpacingScaledValues
)
