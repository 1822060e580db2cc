/*
 * Lists swipe card icon choices, each carrying a lowercase string value.
 */
package com.fentavio.storyly.swipecard.data.model

import androidx.annotation.Keep

/**
 * Swipecard icon type
 */
@Keep
enum class SwipeCardIconType(val value: String) {
    Hand("hand"),
    Heart("heart"),
    Close("close"),
    Star("star");

    companion object
}
