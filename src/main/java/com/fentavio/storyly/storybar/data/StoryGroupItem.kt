/*
 * One story group of the story bar as the server sends it in w_content.groups, plus the state the
 * data pipeline and the bar keep on it (seen, order, index, start story, unique id of a nudge
 * chunk). deepCopy gives an independent copy whose stories can be filtered and marked seen without
 * touching the source; duplicate is a deep copy used for nudge chunks.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.storybar.ui.model.StoryGroup
import com.fentavio.storyly.storybar.ui.model.StoryGroupBadgeStyle
import com.fentavio.storyly.storybar.ui.model.StoryGroupStyle
import com.fentavio.storyly.storybar.ui.model.StoryGroupType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class StoryGroupItem(
    @SerialName("group_id") val id: String,
    @SerialName("title") var title: String = "",
    @SerialName("name") val name: String? = null,
    @SerialName("icon_image_url") var iconUrl: String? = null,
    @SerialName("icon_video_url") val videoPath: String? = null,
    @SerialName("icon_thumbnail_url") val iconVideoThumbnailUrl: String? = null,
    @SerialName("type") val type: StoryGroupType = StoryGroupType.Default,
    @SerialName("stories") var stories: MutableList<StoryItem> = mutableListOf(),
    @SerialName("pinned") val isPinned: Boolean = false,
    @SerialName("position") val position: Int? = null,
    @SerialName("end_date") val endTime: Long? = null,
    @SerialName("hidden") val isHidden: Boolean = false,
    @SerialName("nudge") val isNudge: Boolean = false,
    @SerialName("seen_key_suffix") val seenKey: String? = null,
    @SerialName("style") val style: StoryGroupItemStyle? = null,
    @SerialName("sponsored") val sponsoredData: SponsoredData? = null,
    @SerialName("topic") val topic: String? = null,
    @SerialName("user_fields") val userDataKeys: List<String>? = null,
    @SerialName("products") val products: Map<String, ProductReference>? = null,
) {
    @Transient var uniqueId: String = id
    @Transient val localizedTitles: Map<String?, String>? = null
    @Transient val defaultTitle: String = title
    @Transient var isSeen: Boolean = false
    @Transient var order: Int? = null
    @Transient var index: Int? = null
    @Transient var sortOrder: Int? = null
    @Transient var startIndex: Int = 0
    @Transient var userData: Map<String, String>? = null
    @Transient var hasMissingUserData: Boolean = false

    /**
     * Suffix of the seen-state keys of this group's stories.
     */
    val seenKeySuffix: Lazy<String?> = lazy { seenKey }

    val currentStory: StoryItem?
        get() = stories.getOrNull(startIndex)

    val selectedStoryItem: StoryItem?
        get() = currentStory

    fun deepCopy(): StoryGroupItem = StoryGroupItem(
        id, title, name, iconUrl, videoPath, iconVideoThumbnailUrl, type,
        stories.map { it.deepCopy() }.toMutableList(), isPinned, position, endTime, isHidden, isNudge,
        seenKey, style, sponsoredData, topic, userDataKeys, products
    ).also { copy ->
        copy.uniqueId = uniqueId
        copy.isSeen = isSeen
        copy.order = order
        copy.index = index
        copy.sortOrder = sortOrder
        copy.startIndex = startIndex
        copy.userData = userData
        copy.hasMissingUserData = hasMissingUserData
    }

    fun duplicate(): StoryGroupItem = deepCopy()

    fun copy(): StoryGroupItem = deepCopy()

    fun toStoryGroup(): StoryGroup = StoryGroup(
        uniqueId = uniqueId,
        title = title,
        index = order ?: index ?: -1,
        name = name,
        iconUrl = iconUrl,
        iconVideoUrl = videoPath,
        iconVideoThumbnailUrl = iconVideoThumbnailUrl,
        seen = isSeen,
        stories = stories.map { it.toStory() },
        pinned = isPinned,
        type = type,
        style = style?.toStoryGroupStyle(),
        nudge = isNudge
    )

    fun toSerializable(): StoryGroup = toStoryGroup()
}

/**
 * Per-group look: focal point of the cover, unseen ring and title colours, and the badge.
 */
@Serializable
internal class StoryGroupItemStyle(
    @SerialName("focal") val focalPoint: FocalData? = null,
    @SerialName("border_unseen") val borderUnseen: List<ColorWrapper>? = null,
    @SerialName("text_unseen") val textUnseen: ColorWrapper? = null,
    @SerialName("badge") val badgeData: BadgeData? = null,
) {
    val borderUnseenColors: List<Int>?
        get() = borderUnseen?.map { it.color }
    val textUnseenColor: Int?
        get() = textUnseen?.color
    val badge: StoryGroupBadgeStyle?
        get() = badgeData?.let {
            StoryGroupBadgeStyle(it.text, it.textColor?.color, it.backgroundColor?.color, it.endTime, it.template)
        }

    fun toStoryGroupStyle() = StoryGroupStyle(borderUnseenColors, textUnseenColor, badge)
}

/**
 * The badge of a group: a fixed text, or a countdown to endTime written with template.
 */
@Serializable
internal class BadgeData(
    @SerialName("text") val text: String? = null,
    @SerialName("text_color") val textColor: ColorWrapper? = null,
    @SerialName("bg_color") val backgroundColor: ColorWrapper? = null,
    @SerialName("end_time") val endTime: Long? = null,
    @SerialName("template") val template: String? = null,
)

/**
 * A product a story names, by product id and product group id.
 */
@Serializable
internal class ProductReference(
    @SerialName("pid") val productId: String,
    @SerialName("pgid") val productGroupId: String? = null,
)

@Serializable
internal class FocalData(
    @SerialName("x") val focalX: Float? = 50.0F,
    @SerialName("y") val focalY: Float? = 50.0F,
    @SerialName("z") val zoom: Float? = 1.0F,
)
