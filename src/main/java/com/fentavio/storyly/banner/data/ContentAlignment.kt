/*
 * Defines start, center and end alignment. They are serialized by constant name through a lazy
 * holder that ContentAlignmentCompanion reads.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer

enum class ContentAlignment {
    START,
    CENTER,
    END;

    companion object {
        val lazySerializer: Lazy<KSerializer<ContentAlignment>> = lazy(LazyThreadSafetyMode.PUBLICATION, ContainerAlignmentSerializer())

        fun serializer(): KSerializer<ContentAlignment> = lazySerializer.value
    }
}
