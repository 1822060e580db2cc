/*
 * Adds nothing to the base class, so every value comes from the shared resolution in
 * StoryBarLayoutBase.
 */
package com.fentavio.storyly.storybar.ui.list

import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarStyle

internal class StoryBarLayoutDefault(
    config: StoryBarConfig,
    style: StoryBarStyle?,
    viewParams: ViewParams?,
) : StoryBarLayoutBase(config, style, viewParams)
