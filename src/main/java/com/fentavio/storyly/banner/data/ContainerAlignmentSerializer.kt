/*
 * Supplies the enum serializer for ContentAlignment, keyed by the listed names in declaration
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Creates the serializer for [ContentAlignment], which writes its values
 * as "start", "center" and "end".
 */
class ContainerAlignmentSerializer : () -> KSerializer<ContentAlignment> {
    /**
     * The name array is matched to values() by position, so reordering the enum constants changes
     * which name each one gets.
     */
    override fun invoke(): KSerializer<ContentAlignment> = createAnnotatedEnumSerializer(
        "com.fentavio.storyly.banner.data.ContentAlignment",
        ContentAlignment.values(),
        arrayOf<String?>("start", "center", "end"),
        arrayOf<Array<Annotation>?>(null, null, null),
        null
    )
}
