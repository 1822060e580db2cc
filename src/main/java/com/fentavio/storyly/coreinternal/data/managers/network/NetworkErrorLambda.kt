/*
 * Reports a failed Volley request to its network manager as a readable failure message.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import com.android.volley.VolleyError

internal class NetworkErrorLambda(
    val request: STRNetworkRequest,
    val error: VolleyError,
    val manager: STRNetworkManager
) {
    /**
     * The status code prints as null when the error carries no network response.
     */
    suspend operator fun invoke() {
        // Create an error string and inform the listener.
        manager.onFail(
            request,
            "API data load failed for ${request.type}: $error:${error.networkResponse?.statusCode}"
        )
    }
}
