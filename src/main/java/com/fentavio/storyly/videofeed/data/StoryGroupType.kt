/*
 * The kind of a video layer's video, read from its wire value (short, long, live).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * VideoTypeSerializer handles this enum despite the different name; the companion holds its single
 * instance.
 */
@Serializable(with = VideoTypeSerializer::class)
internal enum class StoryGroupType(@JvmField val wireValue: String) {
    /**
     * The three constants map to lower-case wire strings, so Live pairs with "live" through
     * wireValue, not through its name.
     */
    Short("short"), Long("long"), Live("live");

    companion object {
        @JvmField
        val serializerInstance = VideoTypeSerializer()

        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StoryGroupType", PrimitiveKind.STRING)

        @JvmField
        val serializerLazy: Lazy<KSerializer<StoryGroupType>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}
