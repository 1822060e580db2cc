/*
 * Supplies the pin text color. It uses the style's pinColor when set, and otherwise the Secondary
 * or regular default badge text color.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class ItemHeightProvider(
    private val settings: StoryBarStyle?,
    private val state: StoryBarItemLayout,
) : () -> Int {

    override fun invoke(): Int {
        return settings?.pinColor ?: when (state.type.value) {
            ListStyle.Energized -> StoryBarDefaults.defaultSecondaryBadgeTextColor
            else -> StoryBarDefaults.defaultBadgeTextColor
        }
    }
}
