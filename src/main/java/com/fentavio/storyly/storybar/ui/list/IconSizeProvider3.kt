/*
 * Scales the style's badge text size, or 7 for either type, by the sizer's ratio, so 7 at ratio 2
 * gives 14.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class IconSizeProvider3(
    private val data: StoryBarStyle?,
    private val sizer: StoryBarItemLayout
) : Function0<Float> {

    override fun invoke(): Float {
        return sizer.getRatio() * (data?.badgeTextSize ?: sizer.selectByType(7f, 7f))
    }
}
