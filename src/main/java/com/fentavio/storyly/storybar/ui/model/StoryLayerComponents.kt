/*
 * The interactive layers as the host app sees them in events: the answer, rating, emoji,
 * reminder, comment or promo code the user gave or took.
 */
package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep

/**
 * Poll answer: options holds the choices and selectedOptionIndex is the Int reported for the
 * user's pick.
 */
@Keep
class StoryPollComponent(
    id: String,
    val title: String,
    val options: List<String>,
    val selectedOptionIndex: Int,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

/**
 * Quiz answer; rightAnswerIndex is nullable, so a quiz may carry no right answer.
 */
@Keep
class StoryQuizComponent(
    id: String,
    val title: String,
    val options: List<String>,
    val rightAnswerIndex: Int?,
    val selectedOptionIndex: Int,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

/**
 * Same fields as StoryQuizComponent but a separate type, so a type check tells the two apart.
 */
@Keep
class StoryImageQuizComponent(
    id: String,
    val title: String,
    val options: List<String>,
    val rightAnswerIndex: Int?,
    val selectedOptionIndex: Int,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

/**
 * Rating answer: one emojiCode together with an Int rating.
 */
@Keep
class StoryRatingComponent(
    id: String,
    val emojiCode: String,
    val rating: Int,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

/**
 * Emoji reaction: selectedEmojiIndex is reported alongside the full emojiCodes list.
 */
@Keep
class StoryEmojiComponent(
    id: String,
    val emojiCodes: List<String>,
    val selectedEmojiIndex: Int,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

/**
 * Countdown reminder; endTime is a Long and message may be null.
 */
@Keep
class StoryCountDownComponent(
    id: String,
    val endTime: Long,
    val message: String?,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

/**
 * Comment text the user entered.
 */
@Keep
class StoryCommentComponent(
    id: String,
    val text: String,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

/**
 * Promo code text the user took.
 */
@Keep
class StoryPromoCodeComponent(
    id: String,
    val text: String,
    customPayload: String?
) : StoryBarComponent(id, customPayload)
