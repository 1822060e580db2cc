/*
 * Supplies the pin background color. It uses the style's value when one is set, and otherwise a
 * default badge color picked by the item's list style.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class ItemWidthProvider2(
    private val settings: StoryBarStyle?,
    private val state: StoryBarItemLayout,
) : () -> Int {

    override fun invoke(): Int {
        return settings?.pinBackgroundColor ?: when (state.type.value) {
            ListStyle.Energized -> StoryBarDefaults.defaultSecondaryBadgeColor
            else -> StoryBarDefaults.defaultBadgeBackgroundColor
        }
    }
}
