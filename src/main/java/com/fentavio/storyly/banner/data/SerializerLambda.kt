/*
 * Function object returning the AnimationDirection companion, which serves as the
 * AnimationDirection serializer on every call.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer

internal class SerializerLambda : () -> KSerializer<AnimationDirection> {
    override fun invoke(): KSerializer<AnimationDirection> {
        return SortOrderSerializer()
    }
}
