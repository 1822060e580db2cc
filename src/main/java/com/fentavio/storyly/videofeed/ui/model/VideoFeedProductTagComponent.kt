package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * Creates VideoFeedProductTagComponent with the given properties
 *
 * @param id unique identifier
 * @param actionUrl action url of the component
 * @param products products to show in the component
 * @param customPayload any custom data
 */
@Keep
data class VideoFeedProductTagComponent(
    override val id: String,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    override val customPayload: String?
) : VideoFeedComponent(id, VideoFeedComponentType.ProductTag, customPayload)
