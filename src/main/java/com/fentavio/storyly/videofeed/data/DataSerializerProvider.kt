/*
 * Returns LikeIconType's serializer instance, typed as Any, on each call.
 */
package com.fentavio.storyly.videofeed.data

internal object DataSerializerProvider : () -> Any {
    override fun invoke() = LikeIconType.serializerInstance
}
