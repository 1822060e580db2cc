/*
 * Returns the style's barBackgroundColor, or 0 when no style was given.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class StoryGroupCountProvider(
    private val storyGroup: StoryBarStyle?
) : () -> Int {
    override fun invoke(): Int = storyGroup?.barBackgroundColor ?: 0
}
