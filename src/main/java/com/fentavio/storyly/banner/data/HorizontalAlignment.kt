/*
 * Lists the horizontal alignments, each with the lowercase string that AlignmentSerializer maps it
 * to and from. Also exposes that serializer, a string-kind descriptor and a lazily created
 * serializer holder.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = AlignmentSerializer::class)
enum class HorizontalAlignment(@JvmField val value: String) {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HorizontalAlignment", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        val lazySerializer: Lazy<KSerializer<HorizontalAlignment>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { AlignmentSerializer }
    }
}
