package com.fentavio.storyly.swipecard.analytics.event

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.swipecard.data.model.SwipeCardPayload

/**
 * SwipeCard event payload holds event type and item payload.
 */
@Keep
class SwipeCardEventPayload(
    val event: SwipeCardEvent,
    val payload: SwipeCardPayload?
) : STREventPayload(event)
