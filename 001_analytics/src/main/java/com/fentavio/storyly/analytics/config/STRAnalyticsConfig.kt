package com.fentavio.storyly.analytics.config

import androidx.annotation.Keep

@Keep
data class STRAnalyticsConfig(
    val token: String,
    val userId: String?
) {
    @Keep
    class Builder {
        private var userId: String? = null
        fun setUserId(userId: String) = apply {
            this.userId = userId
        }

        /**
         * The token is supplied at build time; userId stays null unless setUserId was called.
         */
        fun build(token: String) = STRAnalyticsConfig(token, userId)
    }
}
