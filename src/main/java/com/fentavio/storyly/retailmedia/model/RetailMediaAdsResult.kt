/*
 * Outcome of a retail media ad fetch. Success carries items grouped by topic, and Fail carries an
 * error message. Both may keep the provider request and raw response body.
 */
package com.fentavio.storyly.retailmedia.model

import androidx.annotation.Keep
import com.fentavio.storyly.retailmedia.network.RetailMediaProviderRequest

@Keep
sealed class RetailMediaAdsResult {
    @Keep
    data class Success(
        val mediaByTopic: Map<String, List<RetailMediaItem>>,
        val request: RetailMediaProviderRequest? = null,
        val responseBody: String? = null,
    ) : RetailMediaAdsResult()

    /**
     * errorMessage has no default, so it must always be passed, by name when request and
     * responseBody are left out.
     */
    @Keep
    data class Fail(
        val request: RetailMediaProviderRequest? = null,
        val responseBody: String? = null,
        val errorMessage: String,
    ) : RetailMediaAdsResult()
}
