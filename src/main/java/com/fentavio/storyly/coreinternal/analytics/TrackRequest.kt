/*
 * Volley POST for a tracking call. Its headers declare JSON content, accept JSON and send the
 * placement token as the Authorization value. The body is the map's toString() text, encoded with
 * the platform default charset.
 */
package com.fentavio.storyly.coreinternal.analytics

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.fentavio.storyly.core.config.placement.STRPlacementConfig

internal class TrackRequest(
    url: String?,
    private val config: STRPlacementConfig,
    private val body: Map<String, Any>,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
): StringRequest(Request.Method.POST, url, listener, errorListener) {
    override fun getHeaders(): MutableMap<String, String> {
        return mutableMapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "Authorization" to config.token
        )
    }

    override fun getBody(): ByteArray {
        return body.toString().toByteArray()
    }
}
