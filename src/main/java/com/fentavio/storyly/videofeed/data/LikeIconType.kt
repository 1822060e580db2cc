/*
 * The like button's icon, read from its wire value (heart, thumbs_up, star).
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The enum and its serializer have different names; the companion below keeps the one
 * ReactionTypeSerializer instance that the lazy holder hands out.
 */
@Serializable(with = ReactionTypeSerializer::class)
internal enum class LikeIconType(@JvmField val wireValue: String) {
    /**
     * Each constant's name differs from its wire string (Heart against "heart"), so any lookup
     * from input text has to compare wireValue, not name.
     */
    Heart("heart"), ThumbsUp("thumbs_up"), Star("star");

    companion object {
        @JvmField
        val serializerInstance = ReactionTypeSerializer()

        @JvmField
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LikeIconType", PrimitiveKind.STRING)

        @JvmField
        val serializerLazy: Lazy<KSerializer<LikeIconType?>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializerInstance }
    }
}
