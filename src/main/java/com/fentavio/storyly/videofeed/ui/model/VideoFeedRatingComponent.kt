package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

/**
 * Creates VideoFeedRatingComponent with the given properties
 *
 * @param id unique identifier
 * @param emojiCode rating emoji code
 * @param rating rating
 * @param customPayload any custom data
 */
@Keep
data class VideoFeedRatingComponent(
    override val id: String,
    val emojiCode: String,
    val rating: Int,
    override val customPayload: String?
) : VideoFeedComponent(id, VideoFeedComponentType.Rating, customPayload)
