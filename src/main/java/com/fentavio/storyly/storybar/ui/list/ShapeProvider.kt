/*
 * Supplies the pin icon and falls back to PinIcon.Star when the style is null or sets no icon.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.PinIcon
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class ShapeProvider(
    private val settings: StoryBarStyle?,
) : () -> PinIcon {

    override fun invoke(): PinIcon {
        return settings?.pinIcon ?: PinIcon.Star
    }
}
