/*
 * Couples a video feed event with its VideoFeedPayload; only the event goes to the base class, so
 * the payload can be reached only through this type.
 */
package com.fentavio.storyly.videofeed.analytics.event

import androidx.annotation.Keep

import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.videofeed.data.model.VideoFeedPayload

@Keep
class VideoFeedEventPayload(
    val event: VideoFeedEvent,
    val payload: VideoFeedPayload
) : STREventPayload(event)
