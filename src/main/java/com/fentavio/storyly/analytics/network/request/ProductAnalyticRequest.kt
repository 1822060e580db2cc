/*
 * Builds a product event for the metric endpoint. The payload holds the event name, the current
 * time in milliseconds, and one object per product filled by that product's serialize.
 */
package com.fentavio.storyly.analytics.network.request

import androidx.annotation.Keep
import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import com.fentavio.storyly.analytics.model.STRAnalyticProduct
import com.fentavio.storyly.analytics.model.STRAnalyticProductEvent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

@Keep
internal class ProductAnalyticRequest(
    val event: STRAnalyticProductEvent,
    val products: List<STRAnalyticProduct>,
) : AnalyticsRequest {
    override fun getEndpoint(config: STRAnalyticsConfig): String {
        return config.endpoints.storylyMetricEndpoint
            .replace("{token}", config.token)
    }

    override fun getAnalyticPayload(): JsonObject {
        return buildJsonObject {
            put("event_type", event.name)
            // The time is taken when the payload is built, not when the request is sent.
            put("event_time", System.currentTimeMillis())
            putJsonArray("products") {
                // An empty product list still produces an empty "products" array.
                products.forEach {
                    add(buildJsonObject { it.serialize(this) })
                }
            }
        }
    }
}
