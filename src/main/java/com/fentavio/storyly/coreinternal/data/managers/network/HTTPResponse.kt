/*
 * Carries one HTTP reply's body, headers, status code and optional cache max-age.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

internal data class HTTPResponse(
    val response: String?,
    val header: Map<*, *>?,
    val status: Int,
    val cacheControlMaxAge: Long?
)
