/*
 * Exposes a story bar item's style and view parameters, resolving the list style and default size
 * lazily on their first read.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal abstract class StoryBarLayoutBase(
    config: StoryBarConfig,
    val settings: StoryBarStyle?,
    val viewParams: ViewParams?,
) {
    val type: Lazy<ListStyle> = lazy(StyleProvider(this))
    val defaultSize = lazy(OrientationProvider(this))

    fun getRatio(): Float {
        // With no view parameters the ratio is always 1.
        return if (viewParams == null) {
            1f
        } else {
            viewParams.ratio
        }
    }

    fun selectByType(
        default: Float,
        secondary: Float,
    ): Float {
        // Reading type.value resolves the style on first use, and any style other than Secondary
        // yields default.
        return when (type.value) {
            ListStyle.Energized -> secondary
            else -> default
        }
    }
}
