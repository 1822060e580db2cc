/*
 * Nudge settings of the content: where the first nudge group goes among the groups shown
 * (start), how many groups lie between nudges (frequency) and how many stories a nudge
 * group holds at most (max).
 */
package com.fentavio.storyly.storybar.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class StorylyNudgeSettings(
    @SerialName("frequency") val interval: Int? = null,
    @SerialName("max") val storyCount: Int? = null,
    @SerialName("start") val startOffset: Int? = null,
)
