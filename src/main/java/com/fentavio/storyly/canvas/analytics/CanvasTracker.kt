/*
 * Turns an analytic request into a network body. It asks the request for its payload with this
 * tracker's widget id and type, then merges that payload into the shared session parameters.
 */
package com.fentavio.storyly.canvas.analytics

import android.content.Context
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.data.managers.network.getStorylyRequestParameters

internal class CanvasTracker(
    context: Context
): STRTracker(context) {
    override fun getBody(request: AnalyticRequest): Map<String, Any> {
        val jsonPayload = request.getAnalyticPayload(
            widgetId = widgetId,
            widgetType = widgetType?.raw
        )
        val additionalParams = getAnalyticsCustomParameters(jsonPayload)

        return getStorylyRequestParameters(
            context,
            config!!,
            sessionId,
            previewSessionId,
            additionalParams,
            null
        )
    }

    /**
     * Returns null when the config or its analytic URL is missing.
     */
    override fun getAnalyticsEndpoint(token: String) =
        config?.network?.analyticUrl?.replace("{token}", token)
}
