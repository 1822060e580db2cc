/*
 * Carries a video feed error kind and its message, and hands both to the shared error payload
 * base.
 */
package com.fentavio.storyly.videofeed.analytics.error

import androidx.annotation.Keep

import com.fentavio.storyly.core.analytics.error.STRErrorPayload

@Keep
class VideoFeedErrorPayload(
    val error: VideoFeedError,
    override val message: String
) : STRErrorPayload(error, message)
