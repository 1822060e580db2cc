package com.fentavio.storyly.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Widget kinds of a placement. The serial name is the `w_type` / `s_w_type` / `t_w_type` value of
 * the placement JSON, and [raw] is the same text for analytics payloads.
 */
@Keep
@Serializable
enum class STRWidgetType(val raw: String) {
    @SerialName("story_bar")
    StoryBar("story_bar"),

    @SerialName("video_feed")
    VideoFeed("video_feed"),

    @SerialName("banner")
    Banner("banner"),

    @SerialName("swipe_card")
    SwipeCard("swipe_card"),

    @SerialName("canvas")
    Canvas("canvas"),

    @SerialName("video_feed_presenter")
    VideoFeedPresenter("video_feed_presenter"),

    @SerialName("none")
    None("none");

    /**
     * Widget type text sent in analytics payloads; the same as [raw].
     */
    val analyticSource: String
        get() = raw
}
