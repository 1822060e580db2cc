/*
 * A no-argument function that returns VideoFeedGroupTypeDeserializer, typed as Any; the companion
 * holds one ready instance.
 */
package com.fentavio.storyly.videofeed.ui.model

class VideoFeedGroupTypeDeserializerFactory : () -> Any {
    companion object {
        val instance = VideoFeedGroupTypeDeserializerFactory()
    }
    override fun invoke(): Any = VideoFeedGroupType.VideoFeedGroupTypeDeserializer
}
