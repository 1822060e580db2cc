/*
 * Returns the PositionSerializer object as an untyped value when invoked with no arguments.
 */
package com.fentavio.storyly.banner.data

internal object PositionSerializerProvider : Function0<Any> {
    override fun invoke(): Any {
        return PositionSerializer
    }
}
