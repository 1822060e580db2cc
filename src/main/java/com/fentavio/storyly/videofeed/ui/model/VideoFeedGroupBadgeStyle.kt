package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.ColorInt
import androidx.annotation.Keep

/**
 * The badge style for the video feed group.
 *
 * @property backgroundColor The color of the background property in ARGB32 format
 * @property endTime The end time value of the badge
 */
@Keep
data class VideoFeedGroupBadgeStyle(
    val text: String?,
    @ColorInt val textColor: Int?,
    @ColorInt val backgroundColor: Int?,
    val endTime: Long?,
    val template: String?,
)
