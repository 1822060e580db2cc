/*
 * Queues analytic requests until flush passes each one, in order, to the event callback and then
 * empties the queue.
 */
package com.fentavio.storyly.coreinternal.analytics

import com.fentavio.storyly.coreinternal.ui.TrackEventLambda

internal class AnalyticEventBuffer(val onEvent: TrackEventLambda) {
    val pendingRequests = mutableListOf<AnalyticRequest>()

    fun flush() {
        pendingRequests.forEach {
            onEvent(it)
        }
        pendingRequests.clear()
    }
}
