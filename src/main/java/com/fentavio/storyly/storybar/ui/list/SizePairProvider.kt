/*
 * Returns cover width and height, each taken from the style or a type default, scaled by the ratio
 * and truncated: 47 at ratio 1.5 gives 70.5, so 70.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class SizePairProvider(
    private val data: StoryBarStyle?,
    private val sizer: StoryBarItemLayout
) : () -> Pair<Int, Int> {

    override fun invoke(): Pair<Int, Int> {
        return Pair(
            ((data?.coverWidth ?: sizer.selectByType(47f, 45f)) * sizer.getRatio()).toInt(),
            ((data?.coverHeight ?: sizer.selectByType(47f, 45f)) * sizer.getRatio()).toInt()
        )
    }
}
