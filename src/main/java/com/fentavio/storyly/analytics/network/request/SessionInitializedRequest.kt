/*
 * Describes a session start event. Its payload holds only a fixed event type and the build time in
 * milliseconds.
 */
package com.fentavio.storyly.analytics.network.request

import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SessionInitializedRequest : AnalyticsRequest {
    override fun getEndpoint(config: STRAnalyticsConfig): String {
        // Unlike product events, this uses the analytic endpoint, with the token put in place of
        // the placeholder.
        return config.endpoints.storylyAnalyticEndpoint
            .replace("{token}", config.token)
    }

    override fun getAnalyticPayload(): JsonObject {
        return buildJsonObject {
            put("event_type", "SessionInitialized")
            put("event_time", System.currentTimeMillis())
        }
    }
}
