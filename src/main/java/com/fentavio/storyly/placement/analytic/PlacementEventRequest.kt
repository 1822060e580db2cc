/*
 * Builds the JSON payload for one placement analytics event: the event name, widget id and type
 * and the current time, then any extra fields, which replace fixed fields with the same key
 * because they are put later.
 */
package com.fentavio.storyly.placement.analytic

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Prepares Placement request's analytic payload
 *
 * @param payload extra fields added to the event payload
 */
internal class PlacementEventRequest(
    private val payload: JsonObject?
) : AnalyticRequest() {
    /**
     * Every request of this class reports ParseFailed, whatever its payload holds.
     */
    val event = AnalyticEvent.ParseFailed

    override fun getAnalyticPayload(
        widgetId: Int?,
        widgetType: String?
    ): JsonObject = buildJsonObject {
        put("event_type", event.name)
        put("w_id", widgetId)
        put("w_type", widgetType)
        put("event_time", System.currentTimeMillis())

        payload?.forEach { (key, value) ->
            put(key, value)
        }
    }
}
