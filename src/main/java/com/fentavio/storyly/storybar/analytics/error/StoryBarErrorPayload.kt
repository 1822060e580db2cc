/*
 * Pairs a story bar error with its message and passes both to the shared error payload, keeping
 * the specific error type.
 */
package com.fentavio.storyly.storybar.analytics.error

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.error.STRErrorPayload

@Keep
class StoryBarErrorPayload(
    val error: StoryBarError,
    override val message: String
) : STRErrorPayload(error, message)
