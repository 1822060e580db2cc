/*
 * Supplies the serializer for TextDecoration, which reads and writes its constants by name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Acts as a function object, and each invoke call builds a new serializer.
 */
internal object BannerTextStyleSerializerProvider : () -> KSerializer<TextDecoration> {
    override fun invoke(): KSerializer<TextDecoration> {
        // The null name and annotation entries make each constant serialize under its declared
        // name. Both arrays need one entry per TextDecoration constant.
        return createAnnotatedEnumSerializer(
            "com.fentavio.storyly.banner.data.TextStyle",
            TextDecoration.values(),
            arrayOf<String?>(null, null, null),
            arrayOf<Array<Annotation>?>(null, null, null),
            null
        )
    }
}
