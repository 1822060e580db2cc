/*
 * An image quiz layer ("image_quiz"): its title, the option images, the right option and the votes
 * each option had so far.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedImageQuizComponent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input lacking any key still decodes; images falls back to an
 * empty list.
 */
@Serializable
internal data class StorylyImageQuizLayer(
    @SerialName("q_o_images") val images: List<String> = emptyList(),
    @SerialName("q_title") val title: String? = null,
    @SerialName("q_o_texts") val optionTitles: List<String>? = null,
    @SerialName("q_answer") val correctIndex: Int? = null,
    @SerialName("q_o_votes") val votes: List<Int>? = null,
    @SerialName("is_result") val isResult: Boolean = false,
    @SerialName("r_p_v") val percentVisible: Boolean = true,
) : StorylyLayer() {

    /**
     * Delegates with index -1, so a component built this way carries selectedOptionIndex -1.
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent =
        toFeedComponentAt(storylyLayerItem, -1)

    override fun toFeedComponentAt(storylyLayerItem: StorylyLayerItem, index: Int): VideoFeedComponent =
        VideoFeedImageQuizComponent(
            id = storylyLayerItem.layerId,
            title = title,
            options = optionTitles ?: images,
            rightAnswerIndex = correctIndex,
            selectedOptionIndex = index,
            customPayload = storylyLayerItem.customPayload
        )
}
