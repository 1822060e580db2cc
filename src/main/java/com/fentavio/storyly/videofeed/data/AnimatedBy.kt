/*
 * The unit a text animation moves by, read from its wire value (box, line, word, letter).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = TextBreakTypeSerializer::class)
internal enum class AnimatedBy(@JvmField val wireValue: String) {
    /**
     * Each wire string is the constant's name in lower case, for example Letter carries "letter".
     */
    Box("box"), Line("line"), Word("word"), Letter("letter");

    companion object {
        @JvmField
        val serializerInstance = TextBreakTypeSerializer()

        /**
         * The serial name is the literal "AnimatedBy" with STRING kind, so renaming the enum
         * leaves the descriptor unchanged.
         */
        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AnimatedBy", PrimitiveKind.STRING)

        /**
         * PUBLICATION mode lets racing threads each run the initializer, but the initializer only
         * returns the already built serializerInstance, so every caller gets the same object.
         */
        @JvmField
        val serializerLazy: Lazy<KSerializer<AnimatedBy>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}
