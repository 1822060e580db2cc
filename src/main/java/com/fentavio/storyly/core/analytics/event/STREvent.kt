/*
 * Event kind wrapped by STREventPayload; implementers give its type text.
 */
package com.fentavio.storyly.core.analytics.event

import androidx.annotation.Keep

@Keep
interface STREvent {
    val type: String
}
