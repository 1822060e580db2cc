/*
 * Pairs optional nudge settings with the story group list they apply to, as a plain value holder.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StorylyNudgeSettings

internal data class StorylyNudgeData(
    val settings: StorylyNudgeSettings?,
    val groups: ArrayList<StoryGroupItem>
)
