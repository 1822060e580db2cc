/*
 * Hands out Position's shared serializer instance when invoked as a factory.
 */
package com.fentavio.storyly.videofeed.data

internal object DefaultPositionLambda : () -> Any? {
    override fun invoke(): Any? {
        return Position.serializerInstance
    }
}
