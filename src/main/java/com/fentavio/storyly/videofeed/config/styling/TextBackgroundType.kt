/*
 * Lists four text background shapes. Each shape carries the string written for it in serialized
 * data; ShapeStyleSerializer reads and writes them, with a string-kind descriptor.
 */
package com.fentavio.storyly.videofeed.config.styling

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = ShapeStyleSerializer::class)
internal enum class TextBackgroundType(@JvmField val wireValue: String) {
    /**
     * Wire strings are the lower-case names, e.g. SOFT carries "soft".
     */
    SHARP("sharp"), SOFT("soft"), ROUND("round"), RETRO("retro");

    companion object {
        @JvmField
        val serializerInstance = ShapeStyleSerializer()

        // The serial name StorylyTextBackgroundType is a fixed literal, so renaming the enum does
        // not change the descriptor.
        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StorylyTextBackgroundType", PrimitiveKind.STRING)

        @JvmField
        val serializerLazy: Lazy<KSerializer<TextBackgroundType?>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}
