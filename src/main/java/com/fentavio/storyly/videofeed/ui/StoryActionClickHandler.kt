/*
 * Reports a tapped action on a feed item to the widget's listener, wrapping the item in a payload
 * with no group and no extras.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.model.VideoFeedPayload
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem

internal class StoryActionClickHandler(
    private val host: VideoFeedWidget
) : Function1<VideoFeedItem, Unit> {
    override fun invoke(storyItem: VideoFeedItem) {
        if (host.listener != null) {
            // A null actionUrl is replaced by an empty string, so the listener always receives a
            // non-null url.
            host.listener!!.onActionClicked(
                widget = host,
                url = storyItem.actionUrl ?: "",
                payload = VideoFeedPayload(
                    group = null,
                    feedItem = storyItem,
                    component = null
                )
            )
        }
    }
}
