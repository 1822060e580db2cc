/*
 * Builds analytics request bodies and endpoint URLs from the config and session state this tracker
 * inherits from STRTracker.
 */
package com.fentavio.storyly.videofeed.analytics

import android.content.Context
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.data.managers.network.getStorylyRequestParameters

internal class AnalyticsTracker(context: Context) : STRTracker(context) {
    override fun getBody(request: AnalyticRequest): Map<String, Any> {
        // Wraps the request's payload, built with this tracker's widget id and analytic source,
        // and passes it to the shared parameter builder along with the session and preview session
        // ids.
        return context.getStorylyRequestParameters(
            config = config,
            sessionId = sessionId,
            previewSessionId = previewSessionId,
            customParameters = getAnalyticsCustomParameters(request.getAnalyticPayload(widgetId, widgetType?.raw)),
            storyLabel = null
        )
    }

    override fun getAnalyticsEndpoint(token: String): String? {
        // Returns null until a config with an analytic URL is available.
        val analyticUrl = config?.network?.analyticUrl ?: return null
        // Every {token} occurrence is replaced, e.g. "a/{token}/b" with token "x" gives "a/x/b".
        return analyticUrl.replace("{token}", token)
    }
}
