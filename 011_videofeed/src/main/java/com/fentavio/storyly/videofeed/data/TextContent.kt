/*
 * A text layer ("text"): the text it shows. Only what the feed reads so far; the player's text
 * view reads the rest of its style when it comes in.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TextContent(
    @SerialName("text") val text: String = "",
) : StorylyLayer()
