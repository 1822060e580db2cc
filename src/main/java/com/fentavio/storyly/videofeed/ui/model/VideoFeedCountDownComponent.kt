/*
 * Countdown component with an optional onPermission callback, always typed Countdown in the base
 * class.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

@Keep
data class VideoFeedCountDownComponent(
    override val id: String,
    val onPermission: (() -> Unit)?,
    override val customPayload: String?
): VideoFeedComponent(id, VideoFeedComponentType.Countdown, customPayload)
