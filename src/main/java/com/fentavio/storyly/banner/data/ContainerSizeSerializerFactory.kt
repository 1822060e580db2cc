/*
 * Builds the enum serializer for ContentFit. The constants, in declaration order, map to the
 * serial names "fill" and "content". The file-level suppression lets this file call the library's
 * internal createAnnotatedEnumSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object ContainerSizeSerializerFactory : () -> KSerializer<ContentFit> {
    override fun invoke(): KSerializer<ContentFit> {
        return createAnnotatedEnumSerializer(
            "com.fentavio.storyly.banner.data.ContentFit",
            enumValues(),
            arrayOf("fill", "content"),
            arrayOf(null, null),
            null
        )
    }
}
