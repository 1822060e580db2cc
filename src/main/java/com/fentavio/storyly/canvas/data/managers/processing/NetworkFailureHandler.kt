/*
 * Handles a failed network request. When the item being processed is a WidgetData load, it first
 * sends a ParseFailed analytics event. For any item type it then passes the message to the
 * manager's error reporting.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.canvas.analytics.AnalyticsEventType
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class NetworkFailureHandler(private val manager: ProcessingManager) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        if (manager.queueManager.value.processing?.type == STRQueueItemType.WidgetData) {
            manager.tracker.trackAsync(CanvasAnalyticRequest(AnalyticsEventType.ParseFailed, extraPayload = buildJsonObject {
                // An error message of "timeout" produces the payload value
                // "NetworkFailed:timeout".
                put("error", "NetworkFailed:$errorMessage")
            }))
        }
        manager.reportError(message = errorMessage)
    }
}
