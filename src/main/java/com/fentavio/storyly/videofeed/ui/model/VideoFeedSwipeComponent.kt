package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * Creates VideoFeedSwipeComponent with the given properties
 *
 * @param id unique identifier
 * @param text swipe text to show in swipe action component
 * @param actionUrl action url of the component
 * @param products products of the component
 * @param customPayload any custom data
 */
@Keep
data class VideoFeedSwipeComponent(
    override val id: String,
    val text: String,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    override val customPayload: String?
) : VideoFeedComponent(id, VideoFeedComponentType.SwipeAction, customPayload)
