/*
 * Holds a text layer's scaled spacing and its text size in pixels.
 */
package com.fentavio.storyly.banner.ui.layers

import com.fentavio.storyly.banner.ui.model.ViewSpacingScaledValues

internal data class BannerTextScaledValues(
    val viewSpacingScaledValues: ViewSpacingScaledValues,
    val textSize: Float,
)
