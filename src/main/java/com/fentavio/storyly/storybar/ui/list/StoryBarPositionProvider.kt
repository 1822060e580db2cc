/*
 * Gives the story bar's pinned position as a function value, read from the optional style.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.Position
import com.fentavio.storyly.storybar.data.StoryBarStyle

// Supplies the story bar’s pinned position from configuration or the default.
internal class StoryBarPositionProvider(
    private val style: StoryBarStyle?,
) : () -> Position {
    /**
     * With no style or no pinPosition, the result is BottomRight.
     */
    override fun invoke(): Position =
        style?.pinPosition ?: Position.BottomRight
}
