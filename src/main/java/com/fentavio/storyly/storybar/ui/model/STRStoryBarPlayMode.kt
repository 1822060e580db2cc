/*
 * Maps stored string codes to story bar play modes.
 */
package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Play modes for the story bar.
 */
@Serializable
@Keep
enum class STRStoryBarPlayMode(val value: String) {
    Default("default"),
    StoryGroup("sg"),
    Story("s");

    @Keep
    companion object {
        /**
         * Maps a string value to its enum constant.
         *
         * [Default] returned by default.
         */
        fun getFromValue(s: String): STRStoryBarPlayMode {
            // The match is exact and case-sensitive, so "sg" yields StoryGroup, but "SG" or any
            // other unknown code yields Default.
            return values().firstOrNull {
                it.value == s
            } ?: Default
        }
    }
}
