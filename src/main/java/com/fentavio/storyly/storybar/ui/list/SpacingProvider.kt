/*
 * Adds the scaled border space to half the cover border width and truncates: 1.5 at ratio 2 gives 3, plus
 * half of 20 gives 13.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class SpacingProvider(
    private val data: StoryBarStyle?,
    private val sizer: StoryBarItemLayout
) : Function0<Int> {

    override fun invoke(): Int {
        val borderBadge = (data?.borderSpace ?: sizer.selectByType(1.5f, 1f)) * sizer.getRatio()
        return (borderBadge + 0.5f * sizer.coverBorderWidth.value).toInt()
    }
}
