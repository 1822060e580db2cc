/*
 * Lists a story's media kinds, each serialized by kotlinx.serialization under its SerialName, for
 * example LongVideo as long_video.
 */
package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind of a story's media.
 */
@Keep
@Serializable
enum class StoryType {
    @SerialName("image") Image,
    @SerialName("video") Video,
    @SerialName("long_video") LongVideo,
    @SerialName("live") Live
}
