/*
 * Computes the size behind StoryBarItemLayout.titleTopMargin from the style's coverTitleSpace and
 * the layout ratio.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

// Resolves a pixel size from style and layout scaling rules.
internal class AvatarSizeProvider(
    private val style: StoryBarStyle?,
    private val sizes: StoryBarItemLayout,
) : () -> Int {
    /**
     * Both layout types default to 3, so ratio 2.5 with no coverTitleSpace gives 7.5, truncated to
     * 7.
     */
    override fun invoke(): Int {
        // Start with the configured value when provided; otherwise fall back to the layout's default.
        val avatarSizeValue = style?.coverTitleSpace ?: sizes.selectByType(3f, 3f)

        // Apply the layout ratio.
        return (sizes.getRatio() * avatarSizeValue).toInt()
    }
}
