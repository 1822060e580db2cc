/*
 * Decodes a rule that links a source widget action to a target widget action, both read from one
 * flat JSON object. The companion is the registered serializer. It requires the Json format, then
 * passes the same object first to RuleSource and then to RuleTarget. Each of those picks out its
 * own prefixed keys, so an error in either half fails the whole rule.
 */
package com.fentavio.storyly.coreinternal.data.model.rule

import androidx.annotation.Keep

import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull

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

@Serializable(with = RecipeRule.RecipeRuleDeserializer::class)
@Keep
data class RecipeRule(
    val source: RuleSource,
    val target: RuleTarget
) {
    companion object RecipeRuleDeserializer : KSerializer<RecipeRule> {
        /**
         * The descriptor only names the type. deserialize reads whole JSON elements itself and
         * never follows this string kind.
         */
        @OptIn(ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RecipeRule", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: RecipeRule) {}

        override fun deserialize(decoder: Decoder): RecipeRule {
            // decodeJsonElement and decoder.json exist only on JsonDecoder, so every other format
            // is rejected here.
            if (decoder !is JsonDecoder) throw SerializationException("Expected JsonDecoder")
            val jsonObject = decoder.decodeJsonElement().getJsonObjectOrNull()
                ?: throw SerializationException("No jsonObject found")

            // Source and target are both read from the same rule object
            val source = decoder.json.decodeFromJsonElement(
                RuleSource.serializer(),
                jsonObject
            )
            val target = decoder.json.decodeFromJsonElement(
                RuleTarget.serializer(),
                jsonObject
            )

            return RecipeRule(source = source, target = target)
        }
    }
}
