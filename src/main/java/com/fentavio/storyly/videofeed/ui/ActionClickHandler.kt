/*
 * Click callback that reports an item's action URL to the widget's listener. The item is passed as
 * the payload story, with no product or component. An item without a URL, or a widget without a
 * listener, produces no call.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.model.VideoFeedPayload
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem

internal class ActionClickHandler(
    private val widget: STRVideoFeedWidget
) : (VideoFeedItem) -> Unit {
    override fun invoke(videoFeedItem: VideoFeedItem) {
        videoFeedItem.actionUrl
            ?.let { url ->
                widget.listener?.onActionClicked(
                    widget,
                    url,
                    VideoFeedPayload(group = null, feedItem = videoFeedItem, component = null)
                )
            }
    }
}
