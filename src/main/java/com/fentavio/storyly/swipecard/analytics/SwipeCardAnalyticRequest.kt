/*
 * Builds the JSON body for a swipe card analytics request from an event, an optional product and
 * optional extra fields. eventRequiresVisibility splits events into those tracked only once the
 * pod is visible on screen and those tracked at once. getAnalyticPayload assembles the fields sent
 * with each event.
 */
package com.fentavio.storyly.swipecard.analytics

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.AnalyticsEvent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Holds information about swipe card analytic requests.
 */
internal class SwipeCardAnalyticRequest(
    val event: AnalyticsEvent,
    val product: STRProductItem? = null,
    val customPayload: JsonObject? = null
) : AnalyticRequest() {

    /**
     * Returns whether event is eligible to be tracked after the pod is visible on the screen.
     */
    override val eventRequiresVisibility: Boolean
        get() = when (event as? SwipeCardAnalyticsEvent) {
            SwipeCardAnalyticsEvent.CardViewed,
            SwipeCardAnalyticsEvent.CardStackCompleted -> true
            // Any event that is not a SwipeCardAnalyticsEvent casts to null and lands in this
            // false branch.
            SwipeCardAnalyticsEvent.WidgetViewed,
            SwipeCardAnalyticsEvent.CardClicked,
            SwipeCardAnalyticsEvent.ParseFailed,
            SwipeCardAnalyticsEvent.CardSwipedInterested,
            SwipeCardAnalyticsEvent.CardSwipedIgnored,
            null -> false
        }

    /**
     * Returns analytics content to be used on tracking.
     */
    override fun getAnalyticPayload(widgetId: Int?, widgetType: String?): JsonObject {
        return buildJsonObject {
            put("event_type", event.name)
            // Stamped when the payload is built, not when the request was created.
            put("event_time", System.currentTimeMillis())
            put("w_id", widgetId)
            put("w_type", widgetType)

            // Always holds exactly one object. With no product it is an empty object, giving [{}].
            putJsonArray("products") {
                buildJsonObject {
                    product?.serialize(this)
                }.let { add(it) }
            }

            // Added last, so a custom key such as event_type replaces the value put above.
            customPayload?.let { payload ->
                payload.forEach { (key, jsonElement) ->
                    put(key, jsonElement)
                }
            }
        }
    }

    override fun complete(isComplete: Boolean) = Unit
}
