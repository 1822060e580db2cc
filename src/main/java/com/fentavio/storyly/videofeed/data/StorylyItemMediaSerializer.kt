/*
 * Reads a StorylyItemMedia from JSON shaped like {"media":{"layers":[...]}}. Each array element is
 * decoded with StorylyLayerItem's serializer through the same Json instance, so that instance's
 * settings apply to the layers too. A non-JSON decoder, a non-object root, or a missing media
 * object or layers array each throws a plain Exception.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

internal class StorylyItemMediaSerializer : KSerializer<StorylyItemMedia> {
    override val descriptor: SerialDescriptor
        get() = StorylyItemMedia.descriptor

    /**
     * Returns the single instance held by StorylyItemMedia's companion, not this object.
     */
    fun serializer(): KSerializer<StorylyItemMedia> {
        return StorylyItemMedia.serializer
    }

    override fun deserialize(decoder: Decoder): StorylyItemMedia {
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
        val jsonObject = jsonDecoder.decodeJsonElement().getJsonObjectOrNull()
            ?: throw Exception("No jsonObject found")
        // layers are nested under "media"
        val layersJson = jsonObject["media"]?.getJsonObjectOrNull()?.get("layers")?.getJsonArrayOrNull()
            ?: throw Exception("No layers found")
        // For {"media":{"layers":[a,b]}} this gives a two-element list in the same order, and an
        // empty array gives an empty list rather than an error.
        val layers = layersJson.mapNotNullTo(ArrayList()) { layerJson ->
            jsonDecoder.json.decodeFromJsonElement(StorylyLayerItem.serializer(), layerJson)
        }
        // Only layers is set here, so label and extras stay null after decoding.
        return StorylyItemMedia(layers)
    }

    // Writing is not supported; nothing is encoded.
    override fun serialize(encoder: Encoder, value: StorylyItemMedia) {}
}
