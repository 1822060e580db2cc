/*
 * Runs the given callback only when this event payload is a video feed payload; any other payload
 * is skipped without error.
 */
@file:JvmName("VideoFeedEventPayloadKt")

package com.fentavio.storyly.videofeed.analytics.event

import androidx.annotation.Keep

import com.fentavio.storyly.core.analytics.event.STREventPayload

@Keep
fun STREventPayload.videoFeed(f: (VideoFeedEventPayload) -> Unit) {
    (this as? VideoFeedEventPayload)?.run(f)
}
