/*
 * Runs the callback only for a SwipeCardDataPayload, passing it already cast. Other data payloads
 * return Unit.
 */
@file:JvmName("SwipeCardDataPayloadKt")

package com.fentavio.storyly.swipecard.data

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRDataPayload

@Keep
internal inline fun STRDataPayload.swipeCard(
    f: (SwipeCardDataPayload) -> Unit
) = when (this) {
    is SwipeCardDataPayload -> f(this)
    else -> Unit
}
