/*
 * Models a product card component with optional text, link and products, and a type always set to
 * ProductCard.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * Every field except id is nullable, so callers must handle missing text, actionUrl or products.
 */
@Keep
internal data class VideoFeedProductCardComponent(
    override val id: String,
    val text: String?,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    override val customPayload: String?
) : VideoFeedComponent(
    id = id,
    type = VideoFeedComponentType.ProductCard,
    customPayload = customPayload
)
