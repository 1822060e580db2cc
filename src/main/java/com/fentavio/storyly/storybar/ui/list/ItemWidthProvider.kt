/*
 * Scales the style's border width, or 1.5 for either type, by the ratio and truncates, so ratio
 * 1.5 gives 2.25 and returns 2.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class ItemWidthProvider(
    private val data: StoryBarStyle?,
    private val sizer: StoryBarItemLayout
) : Function0<Int> {
    override fun invoke(): Int {
        return ((data?.borderWidth ?: sizer.selectByType(1.5f, 1.5f)) * sizer.getRatio()).toInt()
    }
}
