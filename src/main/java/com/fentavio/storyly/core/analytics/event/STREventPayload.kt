package com.fentavio.storyly.core.analytics.event

import androidx.annotation.Keep

/**
 * Base of the event payloads passed to STRListener.onEvent; each widget part subclasses it with
 * its own event and payload.
 */
@Keep
open class STREventPayload(event: STREvent)
