/*
 * Carries the group, feed item and component behind a video-feed event as an STRPayload. videoFeed
 * runs a caller's block only when a payload is of this type.
 */
package com.fentavio.storyly.videofeed.data.model

import androidx.annotation.Keep

import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem

@Keep
data class VideoFeedPayload(
    val group: VideoFeedGroup?,
    val feedItem: VideoFeedItem?,
    val component: VideoFeedComponent?
) : STRPayload

@Keep
fun STRPayload.videoFeed(f: (VideoFeedPayload) -> Unit) {
    // Any other payload type skips the block and yields Unit.
    return takeIf { it is VideoFeedPayload }?.run { f(this as VideoFeedPayload) } ?: Unit
}
