/*
 * Lists horizontal alignments bound to AlignmentSerializer through an integer-kind descriptor, so
 * their serialized form is a number rather than a name.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = AlignmentSerializer::class)
internal enum class HorizontalAlignment {
    /**
     * Unlike the string-based enums beside it, these constants carry no wire value field.
     */
    LEFT, CENTER, RIGHT, AUTO;

    companion object {
        @JvmField
        val serializerInstance = AlignmentSerializer()

        // The INT kind here stands apart from the STRING kind that the package's other enum
        // descriptors use.
        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HorizontalAlignment", PrimitiveKind.INT)

        @JvmField
        val serializerLazy: Lazy<KSerializer<HorizontalAlignment>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}
