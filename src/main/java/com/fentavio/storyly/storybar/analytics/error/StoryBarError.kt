/*
 * Defines the story bar error kinds, each reporting its constant name as its type.
 */
package com.fentavio.storyly.storybar.analytics.error

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.error.STRError

@Keep
enum class StoryBarError : STRError {
    StoryShowFailed;

    override val type: String
        get() = name
}
