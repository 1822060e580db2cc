/*
 * Decodes one JSON widget entry into its id, type, size and raw content object through a custom
 * serializer. The deserializer takes the element as a JsonObject and requires w_id, w_type and
 * w_content, throwing when any of them is missing. w_size is optional and falls back to a default.
 * The size is read before the type is settled, because fillScreen can switch the type, and only
 * then does applyDefaults get the final type. Encoding writes nothing.
 */
package com.fentavio.storyly.coreinternal.data.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.coreinternal.util.serialization.jsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull

@Keep
@Serializable(with = STRWidgetData.WidgetDataDeserializer::class)
internal data class STRWidgetData(
    val id: Int,
    val type: STRWidgetType,
    val size: WidgetSizeData,
    val rawData: JsonObject, // w_content
) {
    companion object WidgetDataDeserializer : KSerializer<STRWidgetData> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("WidgetData", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): STRWidgetData {
            // Only a JSON decoder is accepted, so decoding with any other format throws here.
            val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
            val jsonObject = jsonDecoder.decodeJsonElement().jsonObjectOrNull ?: throw Exception("No jsonObject found")

            // The value must parse as an Int, so 7 works, while 3.5 gives null and throws.
            val id = jsonObject["w_id"]?.jsonPrimitiveOrNull?.intOrNull ?: throw Exception("No widget id found")
            val type = jsonObject["w_type"]?.jsonPrimitiveOrNull?.let {
                // Uses the same Json instance as the caller, so its configuration also applies to
                // the type value.
                jsonDecoder.json.decodeFromJsonElement(STRWidgetType.serializer(), it)
            } ?: throw Exception("No widget type found")
            // Falls back to a default size when w_size is missing or unreadable
            val size = jsonObject["w_size"]?.jsonObjectOrNull?.let {
                jsonDecoder.json.decodeFromJsonElement(WidgetSizeData.serializer(), it)
            } ?: WidgetSizeData()

            // A full-screen video feed is treated as a video feed presenter
            val finalType = if (size.fillScreen == true && type == STRWidgetType.VideoFeed) {
                STRWidgetType.VideoFeedPresenter
            } else {
                type
            }
            // Receives finalType rather than type, so a full-screen video feed gets the
            // presenter's defaults.
            size.applyDefaults(finalType)

            // Checked after id and type, so those errors are reported first.
            val rawData = jsonObject["w_content"]?.jsonObjectOrNull ?: throw Exception("No widget content found")

            return STRWidgetData(
                id = id,
                type = finalType,
                size = size,
                rawData = rawData,
            )
        }

        /**
         * Serializing a value produces no output.
         */
        override fun serialize(encoder: Encoder, value: STRWidgetData) {
            // no-op
        }
    }
}
