/*
 * Sends banner analytic requests. The body is the request's payload, built with this tracker's
 * widget id and type, wrapped into the shared request parameters along with the config and session
 * ids.
 */
package com.fentavio.storyly.banner.analytics

import android.content.Context
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.data.managers.network.getStorylyRequestParameters

internal class BannerTracker(context: Context) : STRTracker(context) {

    override fun getBody(request: AnalyticRequest): Map<String, Any> {
        val analyticPayload = request.getAnalyticPayload(widgetId, widgetType?.raw)
        return getStorylyRequestParameters(
            context,
            config!!,

            sessionId,
            previewSessionId,
            getAnalyticsCustomParameters(analyticPayload),
            null
        )
    }

    override fun getAnalyticsEndpoint(token: String): String? {
        // Returns null when the config, its network section or the analytic URL is missing.
        // Otherwise every {token} placeholder is replaced.
        return config?.network?.analyticUrl?.replace("{token}", token)
    }
}
