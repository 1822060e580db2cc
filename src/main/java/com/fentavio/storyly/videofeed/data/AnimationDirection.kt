/*
 * The order an animation runs through its units, read from its wire value (asc, desc).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = SortOrderSerializer::class)
internal enum class AnimationDirection(@JvmField val wireValue: String) {
    /**
     * The wire strings are abbreviations rather than the names: Ascending is written as "asc" and
     * Descending as "desc".
     */
    Ascending("asc"), Descending("desc");

    companion object {
        @JvmField
        val serializerInstance = SortOrderSerializer()

        /**
         * The serial name "AnimationDirection" is a fixed literal of STRING kind, so it stays the
         * same if the enum is renamed.
         */
        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AnimationDirection", PrimitiveKind.STRING)

        /**
         * The initializer builds nothing new; it hands back the companion's serializerInstance,
         * which exists as soon as the companion is initialised.
         */
        @JvmField
        val serializerLazy: Lazy<KSerializer<AnimationDirection>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}
