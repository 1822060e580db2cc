/*
 * Pairs a story bar event with an optional payload, and passes the event up to the core event
 * payload base.
 */
package com.fentavio.storyly.storybar.analytics.event

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.storybar.data.model.StoryBarPayload

@Keep
class StoryBarEventPayload(
    val event: StoryBarEvent,
    val payload: StoryBarPayload?
) : STREventPayload(event)
