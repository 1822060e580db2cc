/*
 * Sends analytics requests as Volley POSTs, with subclasses supplying the endpoint URL from the
 * placement token and the request body. track does nothing unless config has a non-blank token.
 * When it runs, it opens a preview session if the request asks for one, enqueues the call on a
 * process-wide queue, and then closes the session if the request asks. The outcome reaches the
 * request through complete(true) on success or complete(false) on error.
 */
package com.fentavio.storyly.coreinternal.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.listener.log.STRLog

import java.util.Locale
import java.util.UUID

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

@Keep
internal abstract class STRTracker(val context: Context) {
    /**
     * All trackers share one queue, created by the first tracker that asks for it.
     */
    private val requestQueue = getSharedRequestQueue(context)

    companion object {
        private var sharedRequestQueue: RequestQueue? = null

        // Synchronized so trackers built on different threads cannot each create a queue; the
        // Context of the first caller is the one used.
        @Synchronized
        private fun getSharedRequestQueue(context: Context): RequestQueue =
            sharedRequestQueue ?: Volley.newRequestQueue(context).also { sharedRequestQueue = it }
    }

    var config: STRPlacementConfig? = null
    var widgetId: Int? = null
    var widgetType: STRWidgetType? = null

    var previewSessionId: String? = null

    /**
     * Made on first access and then fixed for this tracker's lifetime, unlike previewSessionId,
     * which is set and cleared per preview session.
     */
    val sessionId: String by lazy {
        UUID.randomUUID().toString().uppercase(Locale.ENGLISH)
    }

    private fun checkPreviewSessionStart(request: AnalyticRequest) {
        // Preview session start.
        if (previewSessionId == null && request.checkPreviewSessionStart()) {
            previewSessionId = UUID.randomUUID().toString().uppercase(Locale.ENGLISH)
        }
    }

    private fun checkPreviewSessionEnd(request: AnalyticRequest) {
        // Preview session end.
        if (previewSessionId != null && request.checkPreviewSessionEnd()) {
            previewSessionId = null
        }
    }

    fun trackAsync(request: AnalyticRequest) {
        // Post to the main thread before tracking the request.
        Handler(Looper.getMainLooper()).post {
            track(request)
        }
    }

    fun track(request: AnalyticRequest) {
        // Local copy so the checks and later uses all see one value even if config is reassigned
        // meanwhile.
        val config = config
        // Tracking requires a config with a non-blank token.
        if (config == null || config.token.isBlank()) {
            return
        }

        // Runs before getBody so a body built from previewSessionId already carries the new id;
        // the end check runs after enqueueing, so the closing request is built while the id is
        // still set.
        checkPreviewSessionStart(request)

        val url = getAnalyticsEndpoint(config.token)
        val requestJSONBody = getBody(request)

        val successListener = Response.Listener<String> {
            request.complete(true)
        }
        val errorListener = Response.ErrorListener { error ->
            STRLog.error("Track event sent failed:${error}:${error.networkResponse?.statusCode}")
            // Report the request as failed.
            request.complete(false)
        }
        val jsonRequest = TrackRequest(
            url,
            config,
            requestJSONBody,
            successListener,
            errorListener,
        ).apply {
            // One try plus up to three retries; with the default backoff multiplier of 1 the
            // timeout doubles each retry: 10 s, 20 s, 40 s, 80 s.
            retryPolicy = DefaultRetryPolicy(
                10_000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            setShouldRetryConnectionErrors(true)
            setShouldRetryServerErrors(true)
            setShouldCache(false)
        }
        requestQueue.add(jsonRequest)

        checkPreviewSessionEnd(request)
    }

    abstract fun getAnalyticsEndpoint(token: String): String?
    abstract fun getBody(request: AnalyticRequest): Map<String, Any>

    fun getAnalyticsCustomParameters(payloadParameters: JsonObject): JsonObject = buildJsonObject {
        put("payload", payloadParameters)
    }
}
