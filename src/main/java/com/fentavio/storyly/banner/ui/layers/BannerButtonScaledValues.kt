/*
 * Holds a button layer's text size, border thickness and spacing, each already scaled.
 */
package com.fentavio.storyly.banner.ui.layers

import com.fentavio.storyly.banner.ui.model.ViewSpacingScaledValues

internal data class BannerButtonScaledValues(
    val textSize: Float,
    val borderThickness: Float,
    val viewSpacingScaledValues: ViewSpacingScaledValues
)
