/*
 * Base model for video feed components: it passes id and customPayload to STRComponent and adds a
 * type.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

import com.fentavio.storyly.core.data.model.STRComponent

@Keep
open class VideoFeedComponent(
    override val id: String,
    open val type: VideoFeedComponentType,
    override val customPayload: String?
) : STRComponent(id, customPayload)
