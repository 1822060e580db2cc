/*
 * Base type for layers that can turn into a VideoFeedComponent. Every conversion returns null by
 * default, and subclasses such as StorylyVideoLayer override only the variants they support, so
 * callers must handle null.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.Serializable

@Serializable
internal open class StorylyLayer {
    open fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent? = null
    open fun toFeedComponentAt(
        storylyLayerItem: StorylyLayerItem,
        index: Int
    ): VideoFeedComponent? = null

    open fun toFeedComponentWithResponse(
        storylyLayerItem: StorylyLayerItem,
        userResponse: String
    ): VideoFeedComponent? =null
}
