/*
 * Maps the play mode string codes to constants, falling back to Default when a code is not
 * recognized.
 */
package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

@Keep
enum class STRVideoFeedPlayMode(val value: String) {
    Default(value = "default"),
    FeedGroup(value = "sg"),
    Feed(value = "s");

    @Keep
    companion object {
        fun getFromValue(s: String): STRVideoFeedPlayMode {
            // Matching is exact and case-sensitive, so "S" or an empty string gives Default.
            return values().firstOrNull { it.value == s } ?: Default
        }
    }
}
