package com.fentavio.storyly.retailmedia.model

import androidx.annotation.Keep

/**
 * Retail media events a host or the story bar tracks: impressions and views send the impression
 * pixel, clicks the click pixel.
 */
@Keep
enum class RetailMediaEvent {
    GROUP_IMPRESSION,
    STORY_VIEWED,
    GROUP_CLICK,
    STORY_CLICK,
}
