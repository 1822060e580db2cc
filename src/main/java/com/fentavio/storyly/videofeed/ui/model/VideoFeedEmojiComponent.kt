/*
 * Emoji component holding a list of emojiCodes and a selectedEmojiIndex Int, always typed Emoji in
 * the base class.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

@Keep
data class VideoFeedEmojiComponent(
    override val id: String,
    val emojiCodes: List<String>,
    val selectedEmojiIndex: Int,
    override val customPayload: String?
): VideoFeedComponent(id, VideoFeedComponentType.Emoji, customPayload)
