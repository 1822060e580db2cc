/*
 * Runs a RetailMediaProviderRequest through Volley and suspends until a response arrives: execute
 * wraps the request in a RetailMediaVolleyRequest, sets its retry and cache rules, links coroutine
 * cancellation to Volley cancellation, then queues it. The continuation is handed to
 * StringResponseListener and ErrorResponseListener, and execute never resumes it itself, so the
 * result or failure comes only through those listeners. Each executor owns a single request queue
 * shared by all of its calls.
 */
package com.fentavio.storyly.retailmedia.network

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A class that encapsulates Volley for retail media requests.
 */
class RetailMediaRequestExecutor(context: Context) {
    /**
     * Volley.newRequestQueue builds and starts a queue bound to this executor instance.
     */
    private val requestQueue = Volley.newRequestQueue(context)

    /**
     * Executes a network request using Volley.
     */
    suspend fun execute(request: RetailMediaProviderRequest): String {
        return suspendCancellableCoroutine { continuation ->
            val volleyRequest = RetailMediaVolleyRequest(
                request = request,
                method = request.method,
                url = request.url,
                listener = StringResponseListener(continuation),
                errorListener = ErrorResponseListener(continuation, this@RetailMediaRequestExecutor)
            )

            // With Volley's DefaultRetryPolicy, each retry grows the timeout by timeout ×
            // multiplier, so the first attempt waits 10000 ms and the single retry waits 20000 ms.
            volleyRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    CONNECTION_TIMEOUT,
                    RETRY_COUNT,
                    BACKOFF_MULTIPLIER
                )
            )
            // Volley does not retry connection or server errors by default; these flags make them
            // go through the retry policy above.
            volleyRequest.setShouldRetryConnectionErrors(true)
            volleyRequest.setShouldRetryServerErrors(true)
            // Responses are neither stored in nor served from Volley's cache, so every call
            // reaches the network.
            volleyRequest.setShouldCache(false)

            // If the calling coroutine is cancelled, the Volley request is cancelled too, so
            // Volley stops delivering a response for it.
            continuation.invokeOnCancellation {
                volleyRequest.cancel()
            }

            requestQueue.add(volleyRequest)
        }
    }

    companion object {
        /**
         * Initial request timeout in milliseconds.
         */
        private const val CONNECTION_TIMEOUT = 10000

        /**
         * Number of retries for the request.
         */
        private const val RETRY_COUNT = 1

        /**
         * Multiplier for the backoff time between retries.
         */
        private const val BACKOFF_MULTIPLIER = 1.0f
    }
}
