/*
 * Maps a rule source action to and from its raw wire string through a companion serializer
 * registered on the enum. Decoding an unrecognized string yields null instead of throwing, so
 * callers must handle a missing action.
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
@Serializable(SourceActionType.SourceActionTypeDeserializer::class)
enum class SourceActionType(val raw: String) {
    Click("click");

    /**
     * Typed on the nullable enum so both directions accept null.
     */
    companion object SourceActionTypeDeserializer : KSerializer<SourceActionType?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SourceActionType", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: SourceActionType?) {
            // A null value calls no encoder method, so nothing is written.
            value?.raw?.let { encoder.encodeString(it) }
        }
        override fun deserialize(decoder: Decoder): SourceActionType? {
            val raw = decoder.decodeString()
            // Unknown values map to null
            return SourceActionType.values().firstOrNull { it.raw == raw }
        }
    }
}
