/*
 * Maps a rule target action, show or open, to and from its raw wire string through a companion
 * serializer registered on the enum. Decoding an unrecognized string yields null instead of
 * throwing.
 */
package com.fentavio.storyly.coreinternal.data.model.rule

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Keep
@Serializable(TargetActionType.TargetActionTypeDeserializer::class)
enum class TargetActionType(val raw: String) {
    Show("show"),
    Open("open");

    /**
     * Typed on the nullable enum so serialize and deserialize both carry null.
     */
    companion object TargetActionTypeDeserializer : KSerializer<TargetActionType?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TargetActionType", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: TargetActionType?) {
            // A null value calls no encoder method, so nothing is written.
            value?.raw?.let { encoder.encodeString(it) }
        }
        override fun deserialize(decoder: Decoder): TargetActionType? {
            val raw = decoder.decodeString()
            // Unknown values map to null
            return TargetActionType.values().firstOrNull { it.raw == raw }
        }
    }

}
