/*
 * Three-argument callback for a group, story and component that ignores all three arguments and
 * returns nothing.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem

internal object StoryComponentConsumer : Function3<VideoFeedGroup, VideoFeedItem, VideoFeedComponent, Unit> {
    override fun invoke(
        storyGroup: VideoFeedGroup,
        story: VideoFeedItem,
        storyComponent: VideoFeedComponent
    ) {
    }
}
