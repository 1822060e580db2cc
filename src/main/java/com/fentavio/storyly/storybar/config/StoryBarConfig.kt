package com.fentavio.storyly.storybar.config

import androidx.annotation.Keep
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.storybar.data.StoryBarStyle

/**
 * Config of one story bar widget: the placement's config and the bar style of the latest content,
 * which the bar and the player read.
 */
@Keep
internal class StoryBarConfig(placement: STRPlacementConfig) : STRWidgetConfig(placement) {
    var mappedStyle: StoryBarStyle? = null
    val headerStyling = HeaderStyling()
}
