/*
 * A Volley string POST that sends a prebuilt JSON body, with the config token as the Authorization
 * header. It records the HTTP status into a holder supplied by the caller.
 */
package com.fentavio.storyly.analytics.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import kotlin.jvm.internal.Ref

internal class TrackingRequest(
    url: String,
    private val statusCode: Ref.ObjectRef<Int?>,
    private val config: STRAnalyticsConfig,
    private val body: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {

    public override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        // Set before parsing so the success listener can read it. It stays null when there is no
        // response.
        this.statusCode.element = response?.statusCode
        return super.parseNetworkResponse(response)
    }

    override fun getHeaders(): MutableMap<String, String> {
        return mutableMapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "Authorization" to config.token
        )
    }

    override fun getBody(): ByteArray {
        // Kotlin's toByteArray encodes as UTF-8, which matches the JSON content type.
        return body.toByteArray()
    }
}
