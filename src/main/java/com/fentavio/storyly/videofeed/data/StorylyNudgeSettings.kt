/*
 * Holds three optional integer nudge settings; any key missing when deserialized stays null.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable

@Serializable
data class StorylyNudgeSettings(
    val frequency: Int? = null,
    val max: Int? = null,
    val start: Int? = null,
)
