/*
 * Adapts a RetailMediaProviderRequest into a Volley StringRequest: Volley asks this subclass for
 * headers, body and content type while sending, and each answer is read from the wrapped request,
 * while method and URL go to the StringRequest constructor.
 */
package com.fentavio.storyly.retailmedia.network

import com.android.volley.toolbox.StringRequest

class RetailMediaVolleyRequest(
    private val request: RetailMediaProviderRequest,
    method: Int,
    url: String,
    listener: StringResponseListener,
    errorListener: ErrorResponseListener
) : StringRequest(method, url, listener, errorListener) {
    /**
     * Returns a fresh mutable copy on every call, so anything Volley adds to it never changes the
     * provider's map.
     */
    override fun getHeaders(): MutableMap<String, String> =
        request.headers.toMutableMap()

    override fun getBody(): ByteArray? =
        request.body?.toByteArray()

    /**
     * The JSON content type is declared only when a body exists; the body string is sent as
     * Kotlin's default UTF-8 bytes without any check that it is JSON.
     */
    override fun getBodyContentType(): String? =
        if (request.body != null) "application/json" else null
}
