/*
 * Carries the token, optional user ID and endpoint set, plus a builder that takes the token last.
 */
package com.fentavio.storyly.analytics.config

import androidx.annotation.Keep
import com.fentavio.storyly.analytics.network.EndpointConstants

@Keep
data class STRAnalyticsConfig(
    val token: String,
    val userId: String?,
    val endpoints: EndpointConstants = EndpointConstants()
) {
    @Keep
    class Builder {
        private var userId: String? = null
        private var endpoints = EndpointConstants()
        fun setUserId(userId: String) = apply {
            this.userId = userId
        }

        fun setEndpoints(endpoints: EndpointConstants) = apply {
            this.endpoints = endpoints
        }

        /**
         * User ID stays null unless setUserId was called; endpoints default likewise.
         */
        fun build(token: String) = STRAnalyticsConfig(token, userId, endpoints)
    }
}
