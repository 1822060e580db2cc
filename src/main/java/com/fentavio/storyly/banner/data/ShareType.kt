/*
 * How a banner may be shared, read from the item's "share" value; any other value gives Disabled.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The serializer named here is this enum's own companion object, so the type and its string form
 * are defined in one place.
 */
@Serializable(with = ShareType.ShareTypeDeserializer::class)
enum class ShareType(val raw: String) {
    Disabled("disabled"),
    Link("link");

    companion object ShareTypeDeserializer : KSerializer<ShareType> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ShareType", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: ShareType) {
            // Writes the raw string, so Link becomes "link" and decoding it gives Link back.
            encoder.encodeString(value.raw)
        }

        override fun deserialize(decoder: Decoder): ShareType {
            val raw = decoder.decodeString()
            // Matching is exact and case-sensitive, so "Link" or "LINK" decodes to Disabled rather
            // than Link.
            return values().firstOrNull { it.raw == raw } ?: Disabled
        }
    }
}
