/*
 * Holds one video feed group with its VideoFeedItem list, display fields and flags; as a data
 * class, equality compares every field.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

@Keep
data class VideoFeedGroup(
    val uniqueId: String,
    val title: String,
    val index: Int,
    val name: String?,
    val iconUrl: String?,
    val iconVideoUrl: String?,
    val iconVideoThumbnailUrl: String?,
    val seen: Boolean,
    val feedList: List<VideoFeedItem>,
    val pinned: Boolean,
    val type: VideoFeedGroupType,
    val nudge: Boolean
)
