/*
 * Models a product catalog component with optional action URLs and products, and a type always set
 * to ProductCatalog.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * actionUrlList and products are separate lists, and nothing in this class ties their sizes or
 * orders together.
 */
@Keep
internal data class VideoFeedProductCatalogComponent(
    override val id: String,
    val actionUrlList: List<String>?,
    val products: List<STRProductItem>?,
    override val customPayload: String?
) : VideoFeedComponent(
    id = id,
    type = VideoFeedComponentType.ProductCatalog,
    customPayload = customPayload
)
