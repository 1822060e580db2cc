/*
 * Decodes a story item by hand from a JSON object, reading each field by key with defaults for
 * missing ones and keeping the whole object as extra data. It works only with a JSON decoder, and
 * it throws when the input is not an object or lacks story_id. Nested values such as conditions,
 * share and type are decoded with the decoder's own Json instance, so they follow the same
 * settings.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.core.util.extension.dateFormat
import com.fentavio.storyly.coreinternal.util.serialization.jsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonPrimitiveOrNull
import com.fentavio.storyly.videofeed.ui.model.FeedType
import com.fentavio.storyly.videofeed.ui.model.ShareType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

internal class StorySerializer : KSerializer<StorylyItem> {
    override val descriptor: SerialDescriptor
        get() = StorylyItem.DESCRIPTOR

    fun serializer(): KSerializer<StorylyItem> = StorylyItem.SERIALIZER

    override fun deserialize(decoder: Decoder): StorylyItem {
        // The JSON decoder is needed to read the raw element tree and to reuse its Json instance
        // for nested decoding.
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
        val json = jsonDecoder.decodeJsonElement().jsonObject as? JsonObject
            ?: throw Exception("No jsonObject found")
        // Only story_id is required. Title falls back to empty, shareType to Disabled, duration to
        // 7000 when missing or not a whole number, type to Image, and the other fields to null.
        return StorylyItem(
            storyId = json["story_id"]?.jsonPrimitiveOrNull?.contentOrNull ?: throw Exception("No story_id found"),
            endDate = json["end_date"]?.jsonPrimitiveOrNull?.contentOrNull?.let {
                // The date string becomes the parsed date's time value; a missing end_date gives a
                // null endTime.
                dateFormat.parse(it)
            }?.time,
            conditions = json["conditions"]?.jsonArrayOrNull?.run {
                // Each inner array becomes one condition group and elements that aren't arrays are
                // skipped, so [[a,b],"x",[c]] yields two groups. A condition that fails to decode
                // throws out of deserialize and loses the whole item.
                val result: ArrayList<List<StoryCondition>> = arrayListOf()
                forEach { item ->
                    result.add(
                        item.jsonArrayOrNull?.map { condition ->
                            jsonDecoder.json.decodeFromJsonElement(StoryCondition.serializer(), condition)
                        } ?: return@forEach
                    )
                }
                result
            },
            previewUrl = json["preview_url"]?.jsonPrimitiveOrNull?.contentOrNull,
            title = json["title"]?.jsonPrimitiveOrNull?.contentOrNull.orEmpty(),
            name = json["name"]?.jsonPrimitiveOrNull?.contentOrNull,
            altText = json["alt_text"]?.jsonPrimitiveOrNull?.contentOrNull,
            thumbnailUrl = json["thumbnail_url"]?.jsonPrimitiveOrNull?.contentOrNull,
            videoUrl = json["video_url"]?.jsonPrimitiveOrNull?.contentOrNull,
            imageUrl = json["image_url"]?.jsonPrimitiveOrNull?.contentOrNull,
            shareType = json["share"]?.jsonPrimitiveOrNull?.let {
                jsonDecoder.json.decodeFromJsonElement(ShareType.ShareTypeDeserializer.serializer(), it)
            } ?: ShareType.Disabled,
            duration = json["duration"]?.jsonPrimitiveOrNull?.longOrNull ?: 7000L,
            type = json["type"]?.jsonPrimitiveOrNull?.let {
                jsonDecoder.json.decodeFromJsonElement(FeedType.VideoFeedTypeDeserializer.serializer(), it)
            } ?: FeedType.Image,
            rawData = json
        )
    }

    override fun serialize(encoder: Encoder, value: StorylyItem) {
        // No Op
    }
}
