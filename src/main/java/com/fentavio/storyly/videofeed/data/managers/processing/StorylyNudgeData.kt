/*
 * Holds the nudge groups that processQueue splits off from the feed, with the widget options as
 * their settings.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.data.StorylyNudgeSettings
import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal data class StorylyNudgeData(
    val settings: StorylyNudgeSettings?,
    val groups: ArrayList<StorylyGroupItem>
)
