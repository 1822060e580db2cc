/*
 * Lists the units that text animation can split by, from the whole box down to single letters.
 * Each unit is paired with the lowercase string that TextSplitTypeSerializer reads and writes.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = TextSplitTypeSerializer::class)
enum class AnimatedBy(@JvmField val value: String) {
    Box("box"),
    Line("line"),
    Word("word"),
    Letter("letter");

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AnimatedBy", PrimitiveKind.STRING)

        /**
         * Built on first access. PUBLICATION mode lets racing threads each run the initializer,
         * but only one result is kept.
         */
        val lazySerializer: Lazy<KSerializer<AnimatedBy>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { TextSplitTypeSerializer }
    }
}
