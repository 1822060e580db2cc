/*
 * Sends placement analytics through the shared tracker base. The request body puts the event
 * payload, built with this tracker's widget id and type, into the common request parameters, and
 * the endpoint comes from the configured analytic URL with its token placeholder filled in.
 */
package com.fentavio.storyly.placement.analytic

import android.content.Context
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.data.managers.network.getStorylyRequestParameters

/**
 * Placement Tracker class
 */
internal class PlacementTracker(context: Context) : STRTracker(context) {

    override fun getBody(request: AnalyticRequest): Map<String, Any> {
        return getStorylyRequestParameters(
            context,
            config,
            sessionId,
            previewSessionId,
            getAnalyticsCustomParameters(
                request.getAnalyticPayload(
                    widgetId,
                    widgetType?.raw
                )
            ),
            null
        )
    }

    override fun getAnalyticsEndpoint(token: String): String? {
        // Returns null when there is no config, no network section or no analytic URL.
        return config?.network?.analyticUrl?.replace("{token}", token)
    }
}
