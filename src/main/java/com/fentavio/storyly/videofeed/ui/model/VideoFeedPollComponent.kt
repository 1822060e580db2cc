/*
 * Models a poll component on a feed item, with its component type always set to Poll.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

/**
 * Unlike the product components, title, options and selectedOptionIndex are all non-null.
 */
@Keep
internal data class VideoFeedPollComponent(
    override val id: String,
    val title: String,
    val options: List<String>,
    val selectedOptionIndex: Int,
    override val customPayload: String?
) :
    VideoFeedComponent(
        id = id,
        type = VideoFeedComponentType.Poll,
        customPayload = customPayload
    )
