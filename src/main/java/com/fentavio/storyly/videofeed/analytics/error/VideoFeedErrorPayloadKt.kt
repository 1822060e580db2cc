/*
 * Runs the given callback only when this error payload is a video feed payload; any other payload
 * is skipped without error.
 */
@file:JvmName("VideoFeedErrorPayloadKt")

package com.fentavio.storyly.videofeed.analytics.error

import androidx.annotation.Keep

import com.fentavio.storyly.core.analytics.error.STRErrorPayload

@Keep
fun STRErrorPayload.videoFeed(f: (VideoFeedErrorPayload) -> Unit) {
    (this as? VideoFeedErrorPayload)?.run(f)
}
