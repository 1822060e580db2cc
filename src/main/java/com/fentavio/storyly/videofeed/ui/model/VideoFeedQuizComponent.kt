package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

/**
 * Creates VideoFeedQuizComponent with the given properties
 *
 * @param id unique identifier
 * @param title question of the quiz
 * @param options answer options for the quiz
 * @param rightAnswerIndex right answer index
 * @param selectedOptionIndex index of the selected option
 * @param customPayload any custom data
 */
@Keep
data class VideoFeedQuizComponent(
    override val id: String,
    val title: String,
    val options: List<String>,
    val rightAnswerIndex: Int?,
    val selectedOptionIndex: Int,
    override val customPayload: String?
) : VideoFeedComponent(id, VideoFeedComponentType.Quiz, customPayload)
