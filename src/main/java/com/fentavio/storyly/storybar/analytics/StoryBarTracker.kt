/*
 * Adapts the shared tracker to the story bar. Each request's payload becomes the custom parameters
 * of the common request body, and the endpoint is the config's analytics URL template.
 */
package com.fentavio.storyly.storybar.analytics

import android.content.Context
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.data.managers.network.getStorylyRequestParameters

/**
 * Sends story bar analytics requests to the placement's analytics URL.
 */
internal class StoryBarTracker(context: Context) : STRTracker(context) {

    /**
     * config must be set before a body is built, or the !! throws NullPointerException. No story
     * label is sent.
     */
    override fun getBody(request: AnalyticRequest): Map<String, Any> =
        getStorylyRequestParameters(
            context = context,
            config = config!!,
            sessionId = sessionId,
            previewSessionId = previewSessionId,
            customParameters = getAnalyticsCustomParameters(request.getAnalyticPayload(widgetId, widgetType?.raw)),
            null
        )

    /**
     * "{token}" is replaced by the token, so ".../{token}/e" with token t1 gives ".../t1/e".
     * Without a config or URL the result is null.
     */
    override fun getAnalyticsEndpoint(token: String): String? =
        config?.network?.analyticUrl?.replace("{token}", token)
}
