/*
 * Adapts an STRNetworkRequest to Volley. The queue calls getHeaders and getBody to send it, and
 * parseNetworkResponse on a worker thread to read the answer into an HTTPResponse. It then calls
 * deliverResponse to pass that result to the listener.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.nio.charset.Charset

/**
 * Sends the request parameters as headers and the body parameters as a JSON body; the answer keeps
 * its status, headers and Cache-Control max-age (in ms), so a 304 reaches the listener too.
 */
internal class NetworkJsonRequest(
    private val networkRequest: STRNetworkRequest,
    method: Int,
    endpoint: String,
    private val listener: Response.Listener<HTTPResponse>,
    errorListener: Response.ErrorListener
) : Request<HTTPResponse>(method, endpoint, errorListener) {

    /**
     * Returns a new mutable copy on each call, leaving the request's own map unchanged.
     */
    override fun getHeaders(): MutableMap<String, String> = networkRequest.getRequestParameters().toMutableMap()

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    override fun getBody(): ByteArray {
        val params = networkRequest.getBodyParams()
        // A JsonObject is sent as is. For other maps, each value becomes a JsonElement: numbers
        // and booleans as JSON primitives, anything else as its toString text.
        val json = params as? JsonObject ?: JsonObject(params.mapValues { (_, value) ->
            value as? JsonElement ?: when (value) {
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
        })
        return json.toString().toByteArray(Charsets.UTF_8)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<HTTPResponse> {
        val charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))
        // Converts seconds to ms: "no-cache, max-age=60" gives 60000; no header or no match gives
        // null.
        val maxAge = response.headers?.get("Cache-Control")
            ?.let { Regex("max-age=(\\d+)").find(it)?.groupValues?.get(1)?.toLongOrNull() }
            ?.let { it * 1000 }
        // A null cache entry keeps Volley from caching this response.
        return Response.success(
            HTTPResponse(response.data?.let { String(it, charset) }, response.headers, response.statusCode, maxAge),
            null
        )
    }

    override fun deliverResponse(response: HTTPResponse) {
        listener.onResponse(response)
    }
}
