/*
 * Decodes the target half of a rule from the t_-prefixed keys of a JSON object, following the same
 * steps as the source decoder but using TargetActionType for the action. The companion reads
 * t_w_id, t_w_type, t_action and t_info in that order. It throws SerializationException naming the
 * first key that is missing or malformed, so a returned RuleTarget always carries an Int id, a
 * widget type and an action.
 */
package com.fentavio.storyly.coreinternal.data.model.rule

import androidx.annotation.Keep

import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull

/**
 * rawJson is the t_info object alone. info is a var, so unlike the other fields its value can
 * change after decoding.
 */
@Serializable(with = RuleTarget.RuleTargetDeserializer::class)
@Keep
data class RuleTarget(
    val widgetId: Int,
    val type: STRWidgetType,
    val action: TargetActionType,
    var info: TargetInfo?,
    val rawJson: JsonObject
) {
    companion object RuleTargetDeserializer : KSerializer<RuleTarget> {
        @OptIn(ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RuleTarget", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: RuleTarget) {}

        override fun deserialize(decoder: Decoder): RuleTarget {
            // The element tree and the decoder's Json configuration are both needed below, so only
            // JsonDecoder is allowed.
            if (decoder !is JsonDecoder) throw SerializationException("Expected JsonDecoder")
            val jsonObject = decoder.decodeJsonElement().getJsonObjectOrNull()
                ?: throw SerializationException("No jsonObject found")

            // A JSON value of 7 yields 7, while a fraction or text that is not an integer, such as
            // "x", leaves intOrNull null and triggers the throw.
            val widgetId =
                jsonObject["t_w_id"]?.getJsonPrimitiveOrNull()?.intOrNull
                    ?: throw SerializationException("Missing or invalid t_w_id")

            // STRWidgetType's own serializer judges the value, using the same Json settings as the
            // outer decode.
            val type = jsonObject["t_w_type"]?.getJsonPrimitiveOrNull()?.let {
                decoder.json.decodeFromJsonElement(
                    STRWidgetType.serializer(),
                    it
                )
            } ?: throw SerializationException("Missing t_w_type")

            val action = jsonObject["t_action"]?.getJsonPrimitiveOrNull()?.let {
                decoder.json.decodeFromJsonElement(
                    TargetActionType.serializer(),
                    it
                )
            } ?: throw SerializationException("Missing t_action")

            val info = jsonObject["t_info"]?.getJsonObjectOrNull()
                ?: throw SerializationException("Missing t_info")

            // The raw t_info object is kept; the typed info is left unset here
            return RuleTarget(widgetId = widgetId, type = type, action = action, info = null, rawJson = info)
        }
    }
}
