/*
 * An emoji reaction layer ("emoji"): the emoji codes offered.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EmojiLayer(
    @SerialName("emoji_codes") val emojiCodes: List<String> = emptyList(),
) : StorylyLayer()
