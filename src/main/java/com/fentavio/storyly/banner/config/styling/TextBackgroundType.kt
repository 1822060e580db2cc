/*
 * Lists the text background shapes, each paired with the lowercase string that
 * CornerStyleSerializer reads and writes. Also exposes that serializer and a string-kind
 * descriptor.
 */
package com.fentavio.storyly.banner.config.styling

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = CornerStyleSerializer::class)
enum class TextBackgroundType(@JvmField val value: String) {
    SHARP("sharp"),
    SOFT("soft"),
    ROUND("round"),
    RETRO("retro");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StorylyTextBackgroundType", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        @Suppress("UNCHECKED_CAST")
        val lazySerializer: Lazy<KSerializer<TextBackgroundType>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { CornerStyleSerializer as KSerializer<TextBackgroundType> }
    }
}
