/*
 * Gives the style's badge position, or BottomCenter when the style or its badge position is null.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.Position
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class PositionProvider(
    private val data: StoryBarStyle?
) : Function0<Position> {

    override fun invoke(): Position {
        return data?.badgePosition ?: Position.BottomCenter
    }
}
