/*
 * Defines the two layout axes. They are serialized by constant name through a lazily built
 * serializer, which OrientationCompanion returns.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer

enum class Orientation {
    HORIZONTAL,
    VERTICAL;

    companion object {
        val lazySerializer: Lazy<KSerializer<Orientation>> = lazy(LazyThreadSafetyMode.PUBLICATION, ContainerOrientationSerializerLambda)

        fun serializer(): KSerializer<Orientation> = lazySerializer.value
    }
}
