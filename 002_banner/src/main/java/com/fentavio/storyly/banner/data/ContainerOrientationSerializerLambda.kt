/*
 * Supplies the serializer for ContainerOrientation that reads and writes its constants under
 * lowercase JSON names.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object ContainerOrientationSerializerLambda : () -> KSerializer<ContainerOrientation> {
    override fun invoke(): KSerializer<ContainerOrientation> {
        // Names are paired with ContainerOrientation.values() by position: the first declared
        // constant becomes "horizontal" and the second "vertical", so reordering the enum would
        // swap them.
        return createAnnotatedEnumSerializer(
            "com.fentavio.storyly.banner.data.ContainerOrientation",
            ContainerOrientation.values(),
            arrayOf<String?>("horizontal", "vertical"),
            arrayOf<Array<Annotation>?>(null, null),
            null
        )
    }
}
