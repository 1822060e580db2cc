/*
 * Pairs a SwipeCardError with a message and passes both to STRErrorPayload.
 */
package com.fentavio.storyly.swipecard.analytics.error

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.error.STRErrorPayload

@Keep
class SwipeCardErrorPayload(
    val error: SwipeCardError,
    override val message: String
) : STRErrorPayload(error, message)
