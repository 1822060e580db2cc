/*
 * Describes a video layer with optional sizing, position and URLs, and defaults videoType to
 * StoryGroupType.Short. It overrides only toFeedComponent, so the other StorylyLayer conversions
 * still return null.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponentType
import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyVideoLayer(
    val sizing: Sizing? = null,
    val position: Position? = null,
    val videoUrl: String? = null,
    val thumbnailUrl: String? = null,
    val videoType: StoryGroupType = StoryGroupType.Short
) : StorylyLayer() {
    /**
     * Builds the component from the wrapping item's layerId and customPayload only, so none of
     * this layer's own fields are passed on.
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem) =
        VideoFeedComponent(
            storylyLayerItem.layerId,
            VideoFeedComponentType.Video,
            storylyLayerItem.customPayload
        )
}
