/*
 * Holds one feed entry's fixed metadata alongside mutable playback and view state, and lazily
 * derives its parsed media and first scalable layer from rawData. The first read of parsedFeedLazy
 * runs the parser, which may change type, set hasParsedLongOrLive and fill feedResponse. For that
 * reason toVideoFeedItem and itemsLazy depend on that read having happened. Equality and hashing
 * use constructor values only.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.FeedType
import com.fentavio.storyly.videofeed.ui.model.ShareType
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem
import com.fentavio.storyly.videofeed.util.LayerScaling
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable(with = StorySerializer::class)
internal class StorylyItem(
    val storyId: String,
    val title: String,
    val name: String?,
    val altText: String?,
    val thumbnailUrl: String?,
    val videoUrl: String?,
    val imageUrl: String?,
    val shareType: ShareType?,
    var duration: Long?,
    var type: FeedType,
    val endDate: Long?,
    val conditions: ArrayList<List<StoryCondition>>?,
    val previewUrl: String?,
    val rawData: JsonObject
) {
    /**
     * Starts at -1 and is copied unchanged into VideoFeedItem.
     */
    var index = -1
    var seen = false
    /**
     * Together with a LongVideo or Live type, this flag lets the parser stop scanning layers
     * early.
     */
    var hasParsedLongOrLive = false // it has products
    var enabled = true
    var startTime: Long = 0
    var lastPosition: Long = 0
    /**
     * Filled with the exception message when parsing fails. It stays null otherwise.
     */
    var parseError: String? = null
    var loaded = false
    var rating: Long? = null
    var muted = false
    var paused = false

    /**
     * A story excluded from the feed; processing leaves it out of its group.
     */
    var isExcluded = false

    companion object {
        internal val SERIALIZER = StorySerializer()
        /**
         * Declares a string primitive kind named StorylyItem.
         */
        val DESCRIPTOR: SerialDescriptor = PrimitiveSerialDescriptor("StorylyItem", PrimitiveKind.STRING)
    }

    /**
     * Resolved on first use through JsonFactoryLambda, then reused for this item's decoding.
     */
    val jsonLazy: Lazy<Json> = lazy(JsonFactoryLambda)
    /**
     * Parsing runs once. A failure is cached as null and is not retried on later reads.
     */
    val parsedFeedLazy: Lazy<StorylyItemMedia?> = lazy(FeedDataParser(this))
    /**
     * The parser stores its successful result here. It stays null until parsing succeeds.
     */
    var feedResponse: StorylyItemMedia? = null
    /**
     * Reads parsedFeedLazy, so touching this first also triggers parsing.
     */
    val itemsLazy: Lazy<LayerScaling?> = lazy(FirstPlayableItemLambda(this))

    fun toVideoFeedItem(): VideoFeedItem {
        // Uses feedResponse rather than parsedFeedLazy. If parsing has not run, components is
        // null, and null layers are skipped.
        val components = feedResponse?.layers?.mapNotNull {
            it?.let { layer -> layer.storylyLayer.toFeedComponent(layer) }
        }
        return VideoFeedItem(
            storyId,
            index,
            title,
            name,
            feedResponse?.label,
            feedResponse?.extras,
            seen,
            startTime,
            previewUrl,
            components
        )
    }

    fun hasRating(): Boolean {
        // A null rating counts as 0, so only values above 0 return true. For example, null, 0 and
        // -1 all give false.
        return (rating ?: 0L) > 0L
    }

    override fun toString(): String {
        return "StorylyItem(" +
            "storyId=$storyId, " +
            "title=$title, " +
            "name=$name, " +
            "altText=$altText, " +
            "thumbnailUrl=$thumbnailUrl, " +
            "videoUrl=$videoUrl, " +
            "imageUrl=$imageUrl, " +
            "shareType=$shareType, " +
            "duration=$duration, " +
            "type=$type, " +
            "endDate=$endDate, " +
            "conditions=$conditions, " +
            "previewUrl=$previewUrl, " +
            "rawData=$rawData" +
        ')'
    }

    override fun hashCode(): Int {
        // Combines the same constructor fields that equals compares with a 31 multiplier, using 0
        // for nulls, so equal items get equal hash codes.
        var result = storyId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (altText?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (videoUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (shareType?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + rawData.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Compares constructor values only. Index, seen, rating, feedResponse and the other
        // mutable state fields are ignored.
        if (this === other) return true
        if (other !is StorylyItem) return false

        if (storyId != other.storyId) return false
        if (title != other.title) return false
        if (name != other.name) return false
        if (altText != other.altText) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (videoUrl != other.videoUrl) return false
        if (imageUrl != other.imageUrl) return false
        if (shareType != other.shareType) return false
        if (duration != other.duration) return false
        if (type != other.type) return false
        if (endDate != other.endDate) return false
        if (conditions != other.conditions) return false
        if (previewUrl != other.previewUrl) return false
        if (rawData != other.rawData) return false
        return true
    }
}
