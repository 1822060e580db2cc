/*
 * Names the two sizing modes, FILL and CONTENT. Their serializer is kept in a lazy holder that is
 * read through ContentFitCompanion.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer

enum class ContentFit {
    FILL,
    CONTENT;

    companion object {
        val lazySerializer: Lazy<KSerializer<ContentFit>> = lazy(LazyThreadSafetyMode.PUBLICATION, ContainerSizeSerializerFactory)

        fun serializer(): KSerializer<ContentFit> = lazySerializer.value
    }
}
