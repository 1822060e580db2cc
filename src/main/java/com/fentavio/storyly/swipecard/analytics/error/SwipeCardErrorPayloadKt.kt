/*
 * Runs the callback only when an error payload is a SwipeCardErrorPayload, passing it already
 * cast. Any other payload returns Unit without a call.
 */
@file:JvmName("SwipeCardErrorPayloadKt")

package com.fentavio.storyly.swipecard.analytics.error

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.error.STRErrorPayload

@Keep
internal inline fun STRErrorPayload.swipeCard(
    f: (SwipeCardErrorPayload) -> Unit
) = when (this) {
    is SwipeCardErrorPayload -> f(this)
    else -> Unit
}
