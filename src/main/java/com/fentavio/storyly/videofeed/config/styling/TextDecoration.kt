/*
 * Lists three text decoration styles; on the wire they are "u", "s" and "u+s"
 * (StorylyTextStyleSerializerFactory builds the serializer, created on first use).
 */
package com.fentavio.storyly.videofeed.config.styling

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TextDecorationSerializer::class)
internal enum class TextDecoration {
    UNDERLINE, STRIKE_THROUGH, UNDERLINE_AND_STRIKE_THROUGH;

    companion object {
        // Serializer for this enum, created on first use
        @JvmField
        val serializerLazy: Lazy<KSerializer<TextDecoration>> =
            lazy(LazyThreadSafetyMode.PUBLICATION, StorylyTextStyleSerializerFactory)
    }
}

internal object TextDecorationSerializer : KSerializer<TextDecoration> by StorylyTextStyleSerializerFactory()
