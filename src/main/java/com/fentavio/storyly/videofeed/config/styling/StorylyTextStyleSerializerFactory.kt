/*
 * Builds the TextDecoration serializer through the library's internal enum factory, which the
 * file-level suppression makes callable; constants map in declaration order to the wire names u, s
 * and u+s.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.videofeed.config.styling

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object StorylyTextStyleSerializerFactory : () -> KSerializer<TextDecoration> {
    override fun invoke(): KSerializer<TextDecoration> {
        return createAnnotatedEnumSerializer(
            "com.fentavio.storyly.videofeed.config.styling.StorylyTextStyle",
            TextDecoration.values(),
            arrayOf("u", "s", "u+s"),
            arrayOf(null, null, null),
            null
        )
    }
}
