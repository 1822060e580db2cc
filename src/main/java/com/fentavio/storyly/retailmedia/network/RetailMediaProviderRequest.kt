package com.fentavio.storyly.retailmedia.network

import androidx.annotation.Keep

/**
 * A generic, provider-agnostic representation of a network request.
 * This object is passed from a provider to the request executor.
 */
@Keep
data class RetailMediaProviderRequest(
    val url: String,
    val method: Int,
    val headers: Map<String, String>,
    val body: String? = null
)
