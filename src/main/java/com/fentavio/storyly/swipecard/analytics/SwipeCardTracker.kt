/*
 * Sends swipe card analytics. Each request's payload gets a swipe_card_id field and is wrapped
 * with the shared Storyly request parameters. Requests go to the configured analytic URL.
 */
package com.fentavio.storyly.swipecard.analytics

import android.content.Context
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.data.managers.network.getStorylyRequestParameters
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A class responsible tracking swipecard related analytic events.
 */
internal class SwipeCardTracker(context: Context) : STRTracker(context) {

    var swipeCardId: Int? = null

    override fun getBody(request: AnalyticRequest): Map<String, Any> {
        val payload = request.getAnalyticPayload(widgetId, widgetType?.raw)
        // Map plus lets swipe_card_id override any payload key of the same name. An id that was
        // never set is sent as JSON null.
        val body = JsonObject(payload + mapOf("swipe_card_id" to JsonPrimitive(swipeCardId)))
        return getStorylyRequestParameters(
            context = context,
            config = config!!,
            sessionId = sessionId,
            previewSessionId = previewSessionId,
            customParameters = getAnalyticsCustomParameters(body),
            null
        )
    }

    /**
     * Returns SwipeCard tracking endpoint url.
     */
    override fun getAnalyticsEndpoint(token: String): String? {
        // Replaces every {token} placeholder. Returns null when config, network or URL is missing.
        return config?.network?.analyticUrl?.replace("{token}", token)
    }
}
