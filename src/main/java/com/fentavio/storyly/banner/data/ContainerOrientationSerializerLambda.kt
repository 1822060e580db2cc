/*
 * Supplies the serializer for Orientation that reads and writes its constants under
 * lowercase JSON names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object ContainerOrientationSerializerLambda : () -> KSerializer<Orientation> {
    override fun invoke(): KSerializer<Orientation> {
        // Names are paired with Orientation.values() by position: the first declared
        // constant becomes "horizontal" and the second "vertical", so reordering the enum would
        // swap them.
        return createAnnotatedEnumSerializer(
            "com.fentavio.storyly.banner.data.Orientation",
            Orientation.values(),
            arrayOf<String?>("horizontal", "vertical"),
            arrayOf<Array<Annotation>?>(null, null),
            null
        )
    }
}
