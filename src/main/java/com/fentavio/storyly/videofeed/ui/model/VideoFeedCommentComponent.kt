/*
 * Comment component holding its text, always passing VideoFeedComponentType.Comment as the base
 * class type.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

@Keep
data class VideoFeedCommentComponent(
    override val id: String,
    val text: String,
    override val customPayload: String?
): VideoFeedComponent(id, VideoFeedComponentType.Comment, customPayload)
