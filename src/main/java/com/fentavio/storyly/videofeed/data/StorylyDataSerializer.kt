/*
 * Reads a video feed widget's w_content: "groups" (the story groups; one that fails to parse is
 * left out), "user" (ab_sets), "style" (the feed's VideoFeedStyle) and "nudge" (frequency, max,
 * start). The whole object is kept as rawJson.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Works only on JSON input and always produces a fresh StorylyWidgetData, with attributes left
 * null.
 */
internal class StorylyDataSerializer : KSerializer<StorylyWidgetData> {
    override val descriptor: SerialDescriptor
        get() = StorylyWidgetData.descriptor

    override fun deserialize(decoder: Decoder): StorylyWidgetData {
        // Any decoder that is not a JsonDecoder throws here before anything is read.
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
        val root = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: throw Exception("No jsonObject found")
        // A missing or non-array "groups" throws, but an empty array gives an empty list. Each
        // element is decoded by its own VideoFeedGroupSerializer; a failure is logged and becomes
        // null, so mapNotNullTo drops it. Three groups with the middle one failing give two items.
        val groups = root["groups"]?.getJsonArrayOrNull()?.mapNotNullTo(ArrayList<StorylyGroupItem>()) { element ->
            try {
                jsonDecoder.json.decodeFromJsonElement(VideoFeedGroupSerializer(), element)
            } catch (ex: Exception) {
                STRLog.error(ex.message ?: "StorylyGroupItem parse failed")
                null
            }
        } ?: throw Exception("No groups found")
        return StorylyWidgetData(
            groupItems = groups,
            layoutConfig = root["user"]?.getJsonObjectOrNull()?.let {
                // A missing or non-object "user" gives null, but a decoding exception here is not
                // caught and fails the whole parse; the same holds for style and nudge.
                jsonDecoder.json.decodeFromJsonElement(StorylyUserData.serializer(), it)
            },
            attributes = null,
            style = root["style"]?.getJsonObjectOrNull()?.let {
                jsonDecoder.json.decodeFromJsonElement(VideoFeedStyle.serializer(), it)
            },
            options = root["nudge"]?.getJsonObjectOrNull()?.let {
                jsonDecoder.json.decodeFromJsonElement(StorylyNudgeSettings.serializer(), it)
            },
            rawJson = root
        )
    }

    /**
     * Encoding writes nothing, so this serializer only reads.
     */
    override fun serialize(encoder: Encoder, value: StorylyWidgetData) {}
}
