/*
 * Holds one video feed entry's values, with optional products and an optional list of attached
 * components.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * Data class equality compares every field, so copies differing only in seen or currentTime are
 * unequal despite sharing a uniqueId.
 */
@Keep
data class VideoFeedItem(
    val uniqueId: String,
    val index: Int,
    val title: String,
    val name: String?,
    val actionUrl: String?,
    val actionProducts: List<STRProductItem>?,
    val seen: Boolean,
    val currentTime: Long?,
    val previewUrl: String?,
    val feedItemComponentList: List<VideoFeedComponent>?
)
