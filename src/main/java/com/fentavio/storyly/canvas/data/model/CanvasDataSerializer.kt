/*
 * Builds CanvasData from one JSON object, reading top-level fields as nullable primitives and
 * handing nested items and style to the decoder's own Json instance. Input that is not JSON or not
 * an object throws, but inner problems are absorbed so a partial canvas still loads.
 */
package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.intOrNull

internal class CanvasDataSerializer : KSerializer<CanvasData> {
    override val descriptor: SerialDescriptor
        get() = CanvasData.DESCRIPTOR

    override fun deserialize(decoder: Decoder): CanvasData {
        // The cast is required because decodeJsonElement and the shared json instance exist only
        // on JsonDecoder.
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
        val jsonObject: JsonObject = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: throw Exception("No jsonObject found")
        val items = jsonObject["items"]
            ?.let { jsonArrayOrNull -> jsonArrayOrNull.getJsonArrayOrNull() }
            ?.mapNotNull { item -> try {
                jsonDecoder.json.decodeFromJsonElement<CanvasMediaItem>(item)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }}

        // A missing field becomes null, and canvas_id also accepts a numeric string such as "12"
        // but gives null for "1.5". If "items" is missing or not an array, the list is empty. If
        // "style" is missing or not an object, a default CanvasStyleData is used.
        return CanvasData(
            canvasId = jsonObject["canvas_id"]?.getJsonPrimitiveOrNull()?.intOrNull,
            items = ArrayList(items.orEmpty()),
            title = jsonObject["title"]?.getJsonPrimitiveOrNull()?.contentOrNull,
            buttonText = jsonObject["button_text"]?.getJsonPrimitiveOrNull()?.contentOrNull,
            buttonUrl = jsonObject["button_url"]?.getJsonPrimitiveOrNull()?.contentOrNull,
            style = (jsonObject["style"]?.let { jsonOrNull -> jsonOrNull.getJsonObjectOrNull() })
                ?.let { jsonObject -> jsonDecoder.json.decodeFromJsonElement<CanvasStyleData>(jsonObject) }
                ?: CanvasStyleData()
        )
    }

    override fun serialize(encoder: Encoder, value: CanvasData) {}
}
