/*
 * Serves data for an STRNetworkRequest either from its own cache or through a Volley request
 * queue, and reports results through two settable callbacks. startNetworkRequest logs and calls
 * fetchData, which delivers cached data at once when retrieveCache returns non-null, and otherwise
 * queues a NetworkJsonRequest with a response and an error listener. Both listeners move their
 * work into a new coroutine on the injected dispatcher, running NetworkResponseReadyLambda or
 * NetworkErrorLambda with this manager. onFail reports a failure message, then delivers the
 * request's fallback data, if any, as a Local result.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import android.content.Context
import androidx.annotation.Keep
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.core.listener.log.STRLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Keep
internal class STRNetworkManager(
    context: Context,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * One queue per manager, built from the given context; the only request added to it is the one
     * queued in fetchData.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)

    /**
     * Fired on a cache hit and by onFail with fallback data; while null, those results are
     * dropped.
     */
    var onNetworkResponseReady: ((InternalData) -> Unit)? = null
    /**
     * Fired by onFail with the message, before any fallback data is delivered.
     */
    var onNetworkResponseFail: ((String) -> Unit)? = null

    private fun fetchData(
        networkRequest: STRNetworkRequest
    ) {
        // A non-null cache ends the call here, so no listeners are built and nothing is queued.
        networkRequest.retrieveCache()?.let { networkCache ->
            STRLog.debug("Network cache is still valid, will use local data")
            val internalAudiences =
                InternalData(
                    networkCache.data,
                    ResponseDataSource.Cache,
                    networkCache.metaData,
                    networkCache.hasWritten
                )

            onNetworkResponseReady?.invoke(internalAudiences)
            return
        }

        STRLog.debug("Network cache is not valid, will send a network request...")
        val method = networkRequest.httpMethod
        val endpoint = networkRequest.endpoint

        // Volley hands over the parsed HTTPResponse; handling runs in a fresh coroutine scope on
        // dispatcher, and both that scope and this manager are passed in.
        val responseListener = Response.Listener { response: HTTPResponse ->
            CoroutineScope(dispatcher).launch {
                NetworkResponseReadyLambda(
                    this,
                    response,
                    networkRequest,
                    this@STRNetworkManager
                )()
            }
        }

        // Errors take the same route: a new coroutine on dispatcher runs NetworkErrorLambda with
        // the request and this manager.
        val errorListener = Response.ErrorListener { error ->
            CoroutineScope(dispatcher).launch {
                NetworkErrorLambda(
                    networkRequest,
                    error,
                    this@STRNetworkManager
                )()
            }
        }

        val request = NetworkJsonRequest(
            networkRequest,
            method,
            endpoint,
            responseListener,
            errorListener
        )

        // 10000 ms initial timeout and at most one retry, so a request makes up to two attempts.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                10000,
                1,
                1f // Backoff multiplier = 1 (disable exponential backoff)
            )
        )

        request.setShouldRetryConnectionErrors(true)
        request.setShouldRetryServerErrors(true)

        // Volley's own response cache is turned off; caching is left to the request's
        // retrieveCache.
        request.setShouldCache(false)
        requestQueue.add(request)
    }

    /**
     * The failure callback always fires first; fallback data, when present, follows tagged Local
     * rather than Cache.
     */
    internal fun onFail(
        request: STRNetworkRequest,
        message: String
    ) {
        onNetworkResponseFail?.invoke(message)
        request.fallbackData?.let {
            onNetworkResponseReady?.invoke(
                InternalData(
                    it.data,
                    ResponseDataSource.Local,
                    it.metaData,
                    it.hasWritten
                )
            )
        }
    }

    /**
     * Logs the endpoint, then lets fetchData choose between cache and network.
     */
    fun startNetworkRequest(
        networkRequest: STRNetworkRequest
    ) {
        STRLog.debug("Starting network request for " + networkRequest.endpoint + "...")
        fetchData(networkRequest)
    }
}
