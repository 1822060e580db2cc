/*
 * Turns one video feed group JSON object into a StorylyGroupItem. It reads each field straight
 * from the decoded JsonObject and hands the nested parts (type, stories, style, sponsored data) to
 * their own serializers through the same Json instance. A missing group_id, title or stories
 * array, or the lack of all three icon URLs, throws an exception. Every other field falls back to
 * null, false or zero.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.core.util.extension.dateFormat
import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

internal class VideoFeedGroupSerializer : KSerializer<StorylyGroupItem> {

    override val descriptor: SerialDescriptor
        get() = StorylyGroupItem.descriptor

    override fun serialize(encoder: Encoder, value: StorylyGroupItem) {}

    override fun deserialize(decoder: Decoder): StorylyGroupItem {
        // Only JSON input works, because the raw element tree is read with decodeJsonElement; any
        // other decoder throws at once.
        val jsonDecoder =
            decoder as? JsonDecoder ?: throw Exception("StorylyGroupItem Deserialize Exception: No JsonDecoder found")

        val jsonObject = jsonDecoder.decodeJsonElement().getJsonObjectOrNull()
            ?: throw Exception("StorylyGroupItem Deserialize Exception: No jsonObject found")

        // A missing or non-primitive "type" gives VideoFeedGroupType.Default; a present value goes
        // through the type's own deserializer.
        val type = jsonObject["type"]?.getJsonPrimitiveOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(
                VideoFeedGroupType.VideoFeedGroupTypeDeserializer.serializer(),
                it
            )
        } ?: VideoFeedGroupType.Default

        // The id is read as an integer and kept as its decimal text, so 42 becomes "42"; a value
        // that is not an integer, such as 4.2, gives null and throws.
        val groupId = jsonObject["group_id"]?.getJsonPrimitiveOrNull()?.intOrNull?.toString()
            ?: throw Exception("StorylyGroupItem Deserialize Exception: No group_id found")

        val title = jsonObject["title"]?.getJsonPrimitiveOrNull()?.contentOrNull
            ?: throw Exception("StorylyGroupItem Deserialize Exception: No title found")

        val iconImageUrl = jsonObject["icon_image_url"]?.getJsonPrimitiveOrNull()?.contentOrNull

        val iconVideoUrl = jsonObject["icon_video_url"]?.getJsonPrimitiveOrNull()?.contentOrNull

        val iconThumbnailUrl = jsonObject["icon_thumbnail_url"]?.getJsonPrimitiveOrNull()?.contentOrNull

        // At least one icon URL must be usable. A thumbnail holding only spaces counts as missing,
        // while image or video text of spaces passes this check.
        if (iconImageUrl.isNullOrEmpty() && iconVideoUrl.isNullOrEmpty() && iconThumbnailUrl.isNullOrBlank()) {
            throw Exception("StorylyGroupItem Deserialize Exception: No media url found")
        }

        val storyArray = jsonObject["stories"]?.getJsonArrayOrNull()
            ?: throw Exception("StorylyListGroupItem Deserialize Exception: No stories found")

        // Each story gets its position in the array as its index, so the third element gets index
        // 2.
        val stories = storyArray.mapIndexed { index, element ->
            val serializer = StorylyItem.serializer()
            val storyItem = jsonDecoder.json.decodeFromJsonElement(serializer, element)
            storyItem.index = index
            storyItem
        }.toMutableList()

        val pinned = jsonObject["pinned"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: false

        // The parsed date is stored as its time value in milliseconds; an absent field leaves
        // endDate null.
        val endDate = jsonObject["end_date"]?.getJsonPrimitiveOrNull()?.contentOrNull?.let {
            dateFormat.parse(it)?.time
        }

        // Icons without a usable value fall back to the group's image url
        val thematicIcons = jsonObject["thematic_icons"]?.getJsonObjectOrNull()?.let {
            // Keys are kept as they are; a value such as {"dark": null} maps "dark" to
            // iconImageUrl, which may itself be null.
            it.entries.associate { data ->
                data.key to (data.value.getJsonPrimitiveOrNull()?.contentOrNull ?: iconImageUrl)
            }
        }

        val style = jsonObject["style"]?.getJsonObjectOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(GroupStyleData.serializer(), it)
        }

        val name = jsonObject["name"]?.getJsonPrimitiveOrNull()?.contentOrNull

        val nudge = jsonObject["nudge"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: false

        // Product entries are grouped by their "i" value; entries without it are skipped
        val products = jsonObject["products"]?.getJsonObjectOrNull()?.let {
            val list = mutableMapOf<String, MutableList<ProductInfoEntry>>()

            // Values that are not JSON objects are ignored. For example,
            // {"x":{"i":"1"},"y":{"i":"1"},"z":{"i":"2"}} builds the lists [x, y] and [z], in
            // first-seen order of "i".
            it.entries.forEach { entry ->
                (entry.value as? JsonObject)?.let { product ->
                    val i = product["i"]?.getJsonPrimitiveOrNull()?.contentOrNull
                        ?: return@forEach

                    val pid = product["pid"]?.getJsonPrimitiveOrNull()?.contentOrNull

                    val pgid = product["pgid"]?.getJsonPrimitiveOrNull()?.contentOrNull

                    // The "s" value is read as an integer and kept as its decimal text.
                    val s = product["s"]?.getJsonPrimitiveOrNull()?.intOrNull?.toString()

                    val productInfoEntry = ProductInfoEntry(entry.key, pid, pgid, s)

                    if (list.containsKey(i)) {
                        list[i]?.add(productInfoEntry)
                    } else {
                        list[i] = mutableListOf(productInfoEntry)
                    }
                }
            }
            // Only the grouped lists are returned; the "i" keys themselves are dropped.
            list.values.toList()
        }

        val sponsored = jsonObject["sponsored"]?.getJsonObjectOrNull()?.let {
            jsonDecoder.json.decodeFromJsonElement(StoryGroupSponsoredData.serializer(), it)
        }

        // Array items that are not primitives, or that are JSON null, are left out.
        val userFields = jsonObject["user_fields"]?.getJsonArrayOrNull()?.mapNotNull { element ->
            element.getJsonPrimitiveOrNull()?.contentOrNull
        }

        // Each counter defaults to 0 when it is absent or not a whole number; the same rule
        // applies to like_c and share_c.
        val impression = jsonObject["impression_c"]?.getJsonPrimitiveOrNull()?.longOrNull ?: 0L

        val like = jsonObject["like_c"]?.getJsonPrimitiveOrNull()?.longOrNull ?: 0L

        val share = jsonObject["share_c"]?.getJsonPrimitiveOrNull()?.longOrNull ?: 0L

        // The arguments are positional, so their order must match the StorylyGroupItem constructor
        // exactly.
        return StorylyGroupItem(
            groupId,
            title,
            iconImageUrl,
            iconVideoUrl,
            iconThumbnailUrl,
            stories,
            type,
            pinned,
            endDate,
            thematicIcons,
            style,
            name,
            nudge,
            userFields,
            sponsored,
            products,
            impression,
            like,
            share
        )
    }

    /**
     * Returns StorylyGroupItem's companion object as the serializer, not this instance.
     */
    fun serializer(): KSerializer<StorylyGroupItem> {
        return this
    }
}
