/*
 * An image quiz layer ("image_quiz"): its title and the option images. Only what the feed reads
 * so far; its view and StorylyImageQuizLayerSerializer come in with the interactive layers.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyImageQuizLayer(
    @SerialName("q_o_images") val optionImages: List<String> = emptyList(),
    @SerialName("q_title") val title: String? = null,
) : StorylyLayer()
