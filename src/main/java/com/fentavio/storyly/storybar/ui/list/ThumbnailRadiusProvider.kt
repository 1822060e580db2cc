/*
 * Returns the style's barCoverHorizontalSpace, or else 6 (default) or 13 (energized), multiplied
 * by owner.getRatio() and truncated. Example: energized at ratio 1.5 gives 19.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class ThumbnailRadiusProvider(
    private val storyGroup: StoryBarStyle?,
    private val owner: ListLayoutSettings
) : () -> Int {
    override fun invoke(): Int = (
            storyGroup?.barCoverHorizontalSpace ?: owner.selectByType(
                default = 6f, secondary = 13f
            )
            ).times(owner.getRatio()).toInt()
}
