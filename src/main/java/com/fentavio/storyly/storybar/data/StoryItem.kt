/*
 * One story of a group as the server sends it, plus the state the pipeline and the player keep on
 * it: seen, active (false while a condition on an earlier answer is not met), the retail media item
 * claimed for a sponsored story, and the params and impression of an open request.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.retailmedia.model.RetailMediaItem
import com.fentavio.storyly.storybar.ui.model.ShareType
import com.fentavio.storyly.storybar.ui.model.Story
import com.fentavio.storyly.storybar.ui.model.StoryType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class StoryItem(
    @SerialName("story_id") val id: String,
    @SerialName("title") var title: String = "",
    @SerialName("name") val name: String? = null,
    @SerialName("type") val storyType: StoryType = StoryType.Image,
    @SerialName("duration") val duration: Long? = null,
    @SerialName("end_date") val expireTime: Long? = null,
    @SerialName("hidden") val isHidden: Boolean = false,
    @SerialName("excluded") val isExcluded: Boolean = false,
    @SerialName("thumbnail_url") val thumbnailIconPath: String? = null,
    @SerialName("preview_url") val storyIconPath: String? = null,
    @SerialName("preview_video_url") val videoPath: String? = null,
    @SerialName("share") val shareType: ShareType? = null,
    @SerialName("topic") val topic: String? = null,
    @SerialName("tracking_disabled") val trackingDisabled: Boolean = false,
    @SerialName("media") var storyContent: StoryContent = StoryContent(),
    @SerialName("conditions") val conditions: List<List<StoryCondition>>? = null,
) {
    @Transient var isSeen: Boolean = false
    @Transient var isActive: Boolean = true
    @Transient var isVisible: Boolean = true
    @Transient var retailMediaItem: RetailMediaItem? = null
    @Transient var params: String? = null
    @Transient var impression: String? = null
    @Transient var currentTime: Long? = null

    /**
     * The story's layers, as groups of layers.
     */
    val layers: List<List<StorylyLayerItem>>?
        get() = listOf(storyContent.layers.filterNotNull())

    fun isTrackingDisabled(): Boolean = trackingDisabled

    fun deepCopy(): StoryItem = StoryItem(
        id, title, name, storyType, duration, expireTime, isHidden, isExcluded, thumbnailIconPath,
        storyIconPath, videoPath, shareType, topic, trackingDisabled,
        StoryContent(storyContent.layers, storyContent.actionUrl), conditions
    ).also { copy ->
        copy.isSeen = isSeen
        copy.isActive = isActive
        copy.isVisible = isVisible
        copy.retailMediaItem = retailMediaItem
        copy.params = params
        copy.impression = impression
        copy.currentTime = currentTime
    }

    fun toStory(index: Int = -1): Story = Story(
        uniqueId = id,
        index = index,
        title = title,
        name = name,
        actionUrl = storyContent.actionUrl,
        actionProducts = null,
        seen = isSeen,
        currentTime = currentTime,
        previewUrl = storyIconPath,
        storyComponentList = storyContent.layers.mapNotNull { layer ->
            layer?.let { it.storylyLayer.toStoryBarComponent(it) }
        }
    )
}

/**
 * What a story shows: its layers and the action URL of the story.
 */
@Serializable
internal class StoryContent(
    @SerialName("layers") var layers: List<StorylyLayerItem?> = emptyList(),
    @SerialName("actionUrl") var actionUrl: String? = null,
)

/**
 * One condition of a conditional story: the answer given to the interactive layer uid.
 */
@Serializable
internal class StoryCondition(
    @SerialName("uid") val layerId: String,
    @SerialName("answer") val answer: Int,
)
