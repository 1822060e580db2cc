/*
 * Holds the nudge groups the data pipeline took out of the bar, with their settings, until the
 * player places them among the groups it shows.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StorylyNudgeSettings

internal class NudgeManager {
    @Volatile
    var nudgeData: NudgeData? = null
}

internal class NudgeData(
    val settings: StorylyNudgeSettings?,
    val groupItems: List<StoryGroupItem>
)
