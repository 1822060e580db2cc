/*
 * Computes the size behind StoryBarItemLayout.pinRadius from the style's pinRadius, scaled by
 * the layout ratio and capped by pinSize.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

// Resolves the icon pixel size, capped at half of the layout's icon size.
internal class MaxIconSizeProvider(
    private val style: StoryBarStyle?,
    private val sizes: StoryBarItemLayout,
) : () -> Int {
    /**
     * Example: pinRadius 10 and ratio 1.5 give 15; if pinSize is 24 the cap is 12, so 12 is
     * returned. Reading pinSize.value forces that lazy if it is not computed yet.
     */
    override fun invoke(): Int {
        // Use the configured value when available; otherwise pick the layout's default.
        val margin = style?.pinRadius ?: sizes.selectByType(5.5f, 6f)

        // Apply the layout ratio.
        val scaledMargin = (sizes.getRatio() * margin).toInt()

        // Cap at half of the icon size.
        return (scaledMargin).coerceAtMost((sizes.pinSize.value * 0.5f).toInt())
    }
}
