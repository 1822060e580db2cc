package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

/**
 * The image quiz component.
 *
 * @property title The title to show
 * @property options The options list
 * @property selectedOptionIndex User selected option index
 * @property rightAnswerIndex Right answer index number
 */
@Keep
data class VideoFeedImageQuizComponent(
    override val id: String,
    val title: String?,
    val options: List<String>?,
    val rightAnswerIndex: Int?,
    val selectedOptionIndex: Int,
    override val customPayload: String?
) : VideoFeedComponent(
    id,
    VideoFeedComponentType.ImageQuiz,
    customPayload,
)
