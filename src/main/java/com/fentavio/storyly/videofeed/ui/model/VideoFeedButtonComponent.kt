/*
 * Holds a button component's label, optional action URL and products, and always reports the
 * ButtonAction component type to its base class.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem

@Keep
data class VideoFeedButtonComponent(
    override val id: String,
    val text: String,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    override val customPayload: String?,
) : VideoFeedComponent(id, VideoFeedComponentType.ButtonAction, customPayload)
