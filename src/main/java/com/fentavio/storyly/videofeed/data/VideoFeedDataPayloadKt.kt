/*
 * Runs the block with the payload as receiver only when it is a VideoFeedDataPayload; other
 * payloads are skipped.
 */
package com.fentavio.storyly.videofeed.data

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRDataPayload

@Keep
internal inline fun STRDataPayload.videoFeed(f: VideoFeedDataPayload.() -> Unit) {
    (this as? VideoFeedDataPayload)?.let(f)
}
