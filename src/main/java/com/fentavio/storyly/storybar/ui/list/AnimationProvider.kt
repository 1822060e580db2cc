/*
 * Returns the style's animation, or the shared default, only when the sizer's cover size and
 * border radius fit one shape; otherwise it returns Disabled.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation

internal class AnimationProvider(
    private val data: StoryBarStyle?,
    private val sizer: StoryBarItemLayout
) : Function0<StoryGroupAnimation> {

    override fun invoke(): StoryGroupAnimation {
        val animation = data?.animation ?: StoryBarDefaults.defaultAnimation
        val coverWidth = sizer.coverSize.value.first.toFloat()
        // The two truncated cover dimensions must be equal and the border radius must equal half
        // the first dimension: (60, 60) with 30 keeps the animation, while (60, 50) disables it.
        return if (sizer.coverSize.value.first.toInt() == sizer.coverSize.value.second.toInt() && sizer.coverBorderRadius.value.toInt() == (coverWidth * 0.5f).toInt()) {
            animation
        } else {
            return StoryGroupAnimation.Disabled
        }
    }
}
