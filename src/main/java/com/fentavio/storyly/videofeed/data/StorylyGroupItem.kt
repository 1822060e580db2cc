/*
 * Holds one story group and its stories, and turns it into the VideoFeedGroup the feed UI
 * consumes. Constructor properties carry the group's data and take part in equality, hashing and
 * toString. The body fields after them hold view state that only copy() carries over. copy()
 * rebuilds the story and condition objects so the clone's playback state can change on its own.
 * toVideoFeedGroup, unseenCountComputed and updateAllSeen all read the same stories list and look
 * only at enabled stories, so a disabled story never counts as unseen or reaches the UI.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupType
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Serialization is delegated to VideoFeedGroupSerializer rather than generated from the
 * constructor properties.
 */
@Serializable(with = VideoFeedGroupSerializer::class)
internal class StorylyGroupItem(
    val groupId: String,
    val title: String,
    var iconImageUrl: String?,
    val iconVideoUrl: String?,
    val iconThumbnailUrl: String?,
    var stories: MutableList<StorylyItem>,
    val type: VideoFeedGroupType,
    val pinned: Boolean,
    val endDate: Long?,
    val thematicIcons: Map<String, String?>?,
    val style: GroupStyleData?,
    val name: String?,
    val nudge: Boolean,
    val userFields: List<String>?,
    val sponsoredData: StoryGroupSponsoredData?,
    val products: List<List<ProductInfoEntry>>?,
    val impressionCount: Long,
    val likeCount: Long,
    val shareCount: Long
) {
    /**
     * The fields from here down are outside equals, hashCode and toString, so two items that
     * differ only in this state still compare equal.
     */
    var selectedStoryId: String? = null

    internal var allSeen = false

    /**
     * When non-null, this value wins over the scan in unseenCountComputed.
     */
    private var unseenCount: Int? = null
    internal var selectedStory: StorylyItem? = null

    var position: Int? = null
    /**
     * Set on the chunks a nudge group is split into (group id plus a 1-based suffix), which share
     * the group id.
     */
    var chunkId: String? = null
    var extraFields: Map<String, String>? = null

    /**
     * Set by UserDataFilter when the placement's user data lacks one of the group's user fields;
     * a hidden group is left out of the processed feed.
     */
    var isHidden = false
    var isLoaded = false
    /**
     * Starts at -1 and is copied unchanged by copy().
     */
    var currentStoryIndex = -1

    /**
     * Stories, their conditions and the style object are rebuilt as new instances. Every other
     * reference-typed value is shared with the original, so mutating a shared map or list changes
     * both items.
     */
    fun copy(): StorylyGroupItem {
        val copiedStories = stories.map { story ->
            val conditions = mutableListOf<List<StoryCondition>>()
            // A story whose conditions are null ends up in the copy with an empty list, not null.
            story.conditions?.let {
                conditions.addAll(
                    it.map { conditionList ->
                        conditionList.map { copiedCondition ->
                            val newCondition = StoryCondition(
                                groupId = copiedCondition.groupId,
                                storyId = copiedCondition.storyId,
                                interactiveId = copiedCondition.interactiveId,
                                rule = copiedCondition.rule,
                                interactiveType = copiedCondition.interactiveType
                            )
                            // active is not a constructor parameter, so it must be set after
                            // construction or the copied condition would lose its state.
                            newCondition.active = copiedCondition.active
                            newCondition
                        }
                    }
                )
            }
            StorylyItem(
                storyId = story.storyId,
                title = story.title,
                name = story.name,
                altText = story.altText,
                thumbnailUrl = story.thumbnailUrl,
                videoUrl = story.videoUrl,
                imageUrl = story.imageUrl,
                shareType = story.shareType,
                duration = story.duration,
                type = story.type,
                endDate = story.endDate,
                conditions = ArrayList(conditions),
                previewUrl = story.previewUrl,
                rawData = story.rawData
            ).apply {
                // These runtime properties are outside the StorylyItem constructor, so without
                // this block the copy would restart with default playback and seen state.
                seen = story.seen
                hasParsedLongOrLive = story.hasParsedLongOrLive
                enabled = story.enabled
                index = story.index
                startTime = story.startTime
                lastPosition = story.lastPosition
                loaded = story.loaded
                rating = story.rating
                paused = story.paused
                muted = story.muted
            }
        }.toMutableList()

        // Copied field by field, so later changes to the original's style do not reach the clone;
        // a null style stays null.
        val copiedStyle = style?.let {
            GroupStyleData(
                leftMargin = it.leftMargin,
                rightMargin = it.rightMargin,
                topMargin = it.topMargin,
                size = it.size,
                focalData = it.focalData,
                badge = it.badge,
                gradientColors = it.gradientColors,
                borderColor = it.borderColor
            )
        }
        // thematicIcons, userFields, sponsoredData and products are passed as the same references,
        // not duplicated.
        return StorylyGroupItem(
            groupId = groupId,
            title = title,
            iconImageUrl = iconImageUrl,
            iconVideoUrl = iconVideoUrl,
            iconThumbnailUrl = iconThumbnailUrl,
            stories = copiedStories,
            type = type,
            pinned = pinned,
            endDate = endDate,
            thematicIcons = thematicIcons,
            style = copiedStyle,
            name = name,
            nudge = nudge,
            userFields = userFields,
            sponsoredData = sponsoredData,
            products = products,
            impressionCount = impressionCount,
            likeCount = likeCount,
            shareCount = shareCount
        ).apply {
            // The view state is not in the constructor, so it is assigned here. selectedStory and
            // extraFields are copied as references to the same objects the original holds.
            this.unseenCount = this@StorylyGroupItem.unseenCount
            this.selectedStory = this@StorylyGroupItem.selectedStory
            this.position = this@StorylyGroupItem.position
            this.chunkId = this@StorylyGroupItem.chunkId
            this.extraFields = this@StorylyGroupItem.extraFields
            this.allSeen = this@StorylyGroupItem.allSeen
            this.isLoaded = this@StorylyGroupItem.isLoaded
            this.isHidden = this@StorylyGroupItem.isHidden
            this.selectedStoryId = this@StorylyGroupItem.selectedStoryId
            this.currentStoryIndex = this@StorylyGroupItem.currentStoryIndex
        }
    }

    val lazyDelegate = lazy(SortedMapHashFunction(this))

    /**
     * A null position becomes -1, and stories with enabled false are dropped before mapping.
     * allSeen is passed as stored, so updateAllSeen must run first if the seen flags have changed.
     */
    fun toVideoFeedGroup(): VideoFeedGroup {
        return VideoFeedGroup(
            uniqueId = groupId,
            title = title,
            index = position ?: -1,
            name = name,
            iconUrl = iconImageUrl,
            iconVideoUrl = iconVideoUrl,
            iconVideoThumbnailUrl = iconThumbnailUrl,
            seen = allSeen,
            feedList = stories.filter { it.enabled }.map { it.toVideoFeedItem() },
            pinned = pinned,
            type = type,
            nudge = nudge
        )
    }

    // Index of the first enabled story not yet seen, or 0 if there is none
    val unseenCountComputed: Int
        get() = unseenCount ?: kotlin.run {
            // For stories [seen, unseen, unseen] that are all enabled, indexOfFirst gives 1. If
            // every enabled story is seen it returns -1.
            val index = stories.indexOfFirst { !it.seen && it.enabled }

            // Clamps the -1 "not found" result to 0.
            maxOf(index, 0)
        }

    /**
     * Disabled stories are ignored. An empty list, or one where only disabled stories are unseen,
     * gives true because none() holds vacuously.
     */
    fun updateAllSeen() {
        allSeen = stories.none { !it.seen && it.enabled }
    }

    /**
     * Prints only the constructor properties. Each story is rendered through its own toString.
     */
    override fun toString(): String {
        return "StorylyGroupItem(groupId=$groupId, " +
            "title=$title, " +
            "iconImageUrl=$iconImageUrl, " +
            "iconVideoUrl=$iconVideoUrl, " +
            "iconThumbnailUrl=$iconThumbnailUrl, " +
            "stories=$stories, " +
            "type=$type, " +
            "pinned=$pinned, " +
            "endDate=$endDate, " +
            "thematicIcons=$thematicIcons, " +
            "style=$style, " +
            "name=$name, " +
            "nudge=$nudge, " +
            "userFields=$userFields, " +
            "sponsoredData=$sponsoredData, " +
            "products=$products, " +
            "impressionCount=$impressionCount, " +
            "likeCount=$likeCount, " +
            "shareCount=$shareCount)"
    }

    /**
     * Folds the same fields equals compares, each step multiplying by 31, with null counted as 0
     * and booleans as 1 or 0. iconImageUrl and stories are mutable and feed this hash, so changing
     * them alters the result.
     */
    override fun hashCode(): Int {
        var result = groupId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (iconImageUrl?.hashCode() ?: 0)
        result = 31 * result + (iconVideoUrl?.hashCode() ?: 0)
        result = 31 * result + (iconThumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + stories.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (if (pinned) 1 else 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (thematicIcons?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (if (nudge) 1 else 0)
        result = 31 * result + (userFields?.hashCode() ?: 0)
        result = 31 * result + (sponsoredData?.hashCode() ?: 0)
        result = 31 * result + (products?.hashCode() ?: 0)
        result = 31 * result + impressionCount.hashCode()
        result = 31 * result + likeCount.hashCode()
        result = 31 * result + shareCount.hashCode()
        return result
    }

    /**
     * Compares every constructor property in declaration order and returns false at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StorylyGroupItem) {
            return false
        }
        val that = other
        if (groupId != that.groupId) {
            return false
        }
        if (title != that.title) {
            return false
        }
        if (iconImageUrl != that.iconImageUrl) {
            return false
        }
        if (iconVideoUrl != that.iconVideoUrl) {
            return false
        }
        if (iconThumbnailUrl != that.iconThumbnailUrl) {
            return false
        }
        // List equality, so the same stories in a different order make the groups unequal.
        if (stories != that.stories) {
            return false
        }
        if (type != that.type) {
            return false
        }
        if (pinned != that.pinned) {
            return false
        }
        if (endDate != that.endDate) {
            return false
        }
        if (thematicIcons != that.thematicIcons) {
            return false
        }
        if (style != that.style) {
            return false
        }
        if (name != that.name) {
            return false
        }
        if (nudge != that.nudge) {
            return false
        }
        if (userFields != that.userFields) {
            return false
        }
        if (sponsoredData != that.sponsoredData) {
            return false
        }
        if (products != that.products) {
            return false
        }
        if (impressionCount != that.impressionCount) {
            return false
        }
        if (likeCount != that.likeCount) {
            return false
        }
        if (shareCount != that.shareCount) {
            return false
        }
        return true
    }

    companion object {
        /**
         * Names the type StorylyGroupItem and declares its kind as STRING.
         */
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StorylyGroupItem", PrimitiveKind.STRING)
    }
}
