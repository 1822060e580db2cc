/*
 * Runs the callback only when an event payload is a SwipeCardEventPayload, passing it already
 * cast. Any other payload returns Unit.
 */
@file:JvmName("SwipeCardEventPayloadKt")

package com.fentavio.storyly.swipecard.analytics.event

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.event.STREventPayload

@Keep
internal inline fun STREventPayload.swipeCard(
    f: (SwipeCardEventPayload) -> Unit
) = when (this) {
    is SwipeCardEventPayload -> f(this)
    else -> Unit
}
