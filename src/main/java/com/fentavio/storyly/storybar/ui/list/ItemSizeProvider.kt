/*
 * Computes the scaled border radius, capped at half the smaller cover dimension.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.data.StoryBarStyle
import kotlin.math.min

internal class ItemSizeProvider(
    private val data: StoryBarStyle?,
    private val sizer: StoryBarItemLayout
) : Function0<Int> {
    override fun invoke(): Int {
        // A radius of 23.5 at ratio 2 gives 47; with cover (90, 100) the halves are 45 and 50, so
        // 45 is returned.
        return min(
            (((data?.borderRadius ?: sizer.selectByType(23.5f, 22.5f)) * sizer.getRatio()).toInt()),
            min(
                (0.5f * sizer.coverSize.value.first).toInt(),
                (0.5f * sizer.coverSize.value.second).toInt()
            )
        )
    }
}
