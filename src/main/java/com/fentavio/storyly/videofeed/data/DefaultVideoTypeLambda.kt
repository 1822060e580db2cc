/*
 * Hands out StoryGroupType's shared serializer instance when invoked as a factory.
 */
package com.fentavio.storyly.videofeed.data

internal object DefaultVideoTypeLambda : () -> Any? {
    override fun invoke(): Any? {
        return StoryGroupType.serializerInstance
    }
}
