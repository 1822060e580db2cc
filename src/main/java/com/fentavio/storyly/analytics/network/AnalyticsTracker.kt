/*
 * Sends analytics events as JSON POST requests through one Volley queue that every tracker
 * instance shares. track snapshots the current config, stops early if there is no config or the
 * token is blank, and then asks the request for its endpoint and payload. It wraps the payload
 * under "payload", builds the full body and queues a TrackingRequest. That request writes the HTTP
 * status into a holder, which the success logger reads afterwards.
 */
package com.fentavio.storyly.analytics.network

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import com.fentavio.storyly.analytics.network.request.AnalyticsRequest
import com.fentavio.storyly.core.listener.log.STRLog
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.buildJsonObject

class AnalyticsTracker(
    val context: Context,
) {
    val requestQueue: RequestQueue = getSharedRequestQueue(context)
    var config: STRAnalyticsConfig? = null

    fun track(request: AnalyticsRequest) {
        // A local copy keeps every later step on one config, even if the field is reassigned
        // during the call.
        val config = this.config ?: return

        if (config.token.isBlank()) {
            return
        }

        val endpoint = request.getEndpoint(config)
        val payload = buildJsonObject {
            put("payload", request.getAnalyticPayload())
        }

        val body = buildTrackingBody(
            context,
            config,
            payload
        )
        // This holder is shared between the request and the success callback. Volley parses the
        // response before it delivers it, so the code is filled in by the time logSuccess runs.
        val statusCode = Ref.ObjectRef<Int?>()
        val request = TrackingRequest(
            endpoint,
            statusCode,
            config,
            body.toString(),
            { logSuccess(statusCode, it) },
            { logFailure(it) }
        ).apply {
            // With a multiplier of 1, each retry adds the current timeout to itself. Across the
            // four attempts the timeout is 10s, 20s, 40s and 80s.
            setRetryPolicy(DefaultRetryPolicy(
                10000,
                3,
                1f
            ))
            setShouldRetryConnectionErrors(true)
            setShouldRetryServerErrors(true)
            setShouldCache(false)
        }

        requestQueue.add(request)
    }

    private fun logSuccess(statusCode: Ref.ObjectRef<Int?>, response: String) {
        STRLog.debug("STRAnalytics - tracking completed, status code: ${statusCode.element}")
    }

    private fun logFailure(error: VolleyError) {
        STRLog.error("STRAnalytics - tracking failed")
    }

    companion object {
        private var sharedRequestQueue: RequestQueue? = null

        /**
         * Synchronized so that concurrent first calls create only one queue.
         */
        @Synchronized
        private fun getSharedRequestQueue(context: Context): RequestQueue =
            sharedRequestQueue ?: Volley.newRequestQueue(context).also { sharedRequestQueue = it }
    }
}
