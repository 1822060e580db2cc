/*
 * Lists the video feed's error kinds; each one reports its own constant name as its error type.
 */
package com.fentavio.storyly.videofeed.analytics.error

import androidx.annotation.Keep

import com.fentavio.storyly.core.analytics.error.STRError

@Keep
enum class VideoFeedError : STRError {
    FeedShowFailed;

    override val type: String
        get() = name
}
