/*
 * Supplies the enum serializer for ContainerAlignment, keyed by the listed names in declaration
 * order.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Creates the serializer for [ContainerAlignment], which writes its values
 * as "start", "center" and "end".
 */
class ContainerAlignmentSerializer : () -> KSerializer<ContainerAlignment> {
    /**
     * The name array is matched to values() by position, so reordering the enum constants changes
     * which name each one gets.
     */
    override fun invoke(): KSerializer<ContainerAlignment> = createAnnotatedEnumSerializer(
        "com.fentavio.storyly.banner.data.ContainerAlignment",
        ContainerAlignment.values(),
        arrayOf<String?>("start", "center", "end"),
        arrayOf<Array<Annotation>?>(null, null, null),
        null
    )
}
