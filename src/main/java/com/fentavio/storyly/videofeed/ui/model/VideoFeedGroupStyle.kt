package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.ColorInt
import androidx.annotation.Keep

/**
 * The group style for the video feed group.
 *
 * @property borderUnseenColors The video feed group border unseen colors in array of ARGB32 format
 * @property textUnseenColor The video feed group text unseen color
 */
@Keep
data class VideoFeedGroupStyle(
    @ColorInt val borderUnseenColors: List<Int>?,
    @ColorInt val textUnseenColor: Int?,
    val badge: VideoFeedGroupBadgeStyle?
)
