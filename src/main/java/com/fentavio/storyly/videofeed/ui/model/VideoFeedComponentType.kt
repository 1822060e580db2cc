/*
 * Enumerates the kinds of video feed component for the STRComponentType contract.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

import com.fentavio.storyly.core.data.model.STRComponentType

@Keep
enum class VideoFeedComponentType: STRComponentType {
    Quiz,
    Poll,
    Emoji,
    Rating,
    PromoCode,
    SwipeAction,
    ButtonAction,
    Text,
    Image,
    Countdown,
    ProductTag,
    ProductCard,
    ProductCatalog,
    Comment,
    Video,
    LongVideo,
    ImageQuiz;

    /**
     * Returns the constant's name, so Quiz yields "Quiz"; renaming a constant changes this string.
     */
    override fun get(): String = name
}
