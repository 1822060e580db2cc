/*
 * Computes the size behind StoryBarItemLayout.pinSize from the style's pinSize and the
 * layout ratio.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

// Resolves the icon pixel size based on layout scale.
internal class IconSizeProvider(
    private val style: StoryBarStyle?,
    private val sizes: StoryBarItemLayout,
) : () -> Int {
    /**
     * toInt truncates: with no pinSize, a default of 11 and ratio 1.3 give 14.3, returned as 14.
     */
    override fun invoke(): Int {
        // Use configured icon size when provided; otherwise fall back to the layout's default.
        val adaptiveSize = style?.pinSize ?: sizes.selectByType(11f, 12f)

        // Apply the layout ratio.
        return (sizes.getRatio() * adaptiveSize).toInt()
    }
}
