/*
 * Holds lazily computed text values for story group lists; each value is resolved from the style
 * on first access and then stays fixed.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class StoryGroupListState(
    config: StoryBarConfig,
    settings: StoryBarStyle?,
    viewParams: ViewParams?
) : StoryBarLayoutBase(config, settings, viewParams) {

    val style = lazy(TextStyleProvider(settings))

    val isVisible = lazy {
        settings?.textVisible ?: true
    }

    val groupOrientation = lazy(TextOrientationProvider(settings))

    /**
     * The text size scales by the ratio, so a size of 9 at ratio 2 gives 18.
     */
    val groupSize = lazy {
        getRatio() * (settings?.fontSize ?: selectByType(7f, 9f))
    }

    /**
     * An explicit textLineCount wins; otherwise Energized lists get one line and every other style
     * gets two.
     */
    val columnCount = lazy {
        settings?.textLineCount ?: when (type.value) {
            ListStyle.Energized -> 1
            else -> 2
        }
    }

    val visibleCount = lazy { columnCount.value }

    val totalCount = lazy { columnCount.value }

    /**
     * This is a quarter larger than groupSize, so 18 becomes 22.5.
     */
    val scaledSize = lazy {
        groupSize.value * 1.25f
    }
}
