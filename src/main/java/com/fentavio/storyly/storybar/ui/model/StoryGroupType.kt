package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind of a story group; the declaration order is the sort order of groups in the bar.
 */
@Keep
@Serializable
enum class StoryGroupType {
    @SerialName("default") Default,
    @SerialName("live") Live,
    @SerialName("redirect") Redirect,
    @SerialName("sponsored") Sponsored
}
