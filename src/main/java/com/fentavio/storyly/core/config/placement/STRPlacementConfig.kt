/*
 * Holds one placement's settings in a data class built through the nested Builder. Each setter
 * stores its value and returns the same Builder, so calls chain in any order. build(token) then
 * copies the current values into a new config. The theme has no setter and is always Default.
 */
package com.fentavio.storyly.core.config.placement

import androidx.annotation.Keep

/**
 * Settings of one placement. Built with [Builder]; the token is given at build time.
 */
@Keep
data class STRPlacementConfig(
    val token: String,
    val network: STRNetworkConfig,
    val labels: Set<String>?,
    val customParameter: String?,
    val userData: Map<String, String>,
    val isTestMode: Boolean,
    val language: String?,
    val country: String?,
    val layoutDirection: STRLayoutDirection,
    val theme: STRTheme,
    val product: STRProductConfig,
    val share: STRShareConfig,
    val retailMedia: STRRetailMediaConfig?,
) {
    /**
     * Each build reads the values set so far, so one Builder can make configs for several tokens.
     * Later setter calls do not touch configs already built.
     */
    @Keep
    class Builder {
        /**
         * Until setNetworkConfig is called, every placement uses STRNetworkConfig's placeholder
         * default hosts.
         */
        private var network: STRNetworkConfig = STRNetworkConfig()
        /**
         * Null and an empty set are passed through as given; build does not turn one into the
         * other.
         */
        private var labels: Set<String>? = null
        private var customParameter: String? = null
        private var userData: Map<String, String> = emptyMap()
        private var isTestMode: Boolean = false
        private var language: String? = null
        private var country: String? = null
        private var layoutDirection: STRLayoutDirection = STRLayoutDirection.LTR
        /**
         * Null means unset. A config given here is a single instance, and every built config
         * shares its mutable priceFormatter.
         */
        private var product: STRProductConfig? = null
        private var share: STRShareConfig = STRShareConfig()
        private var retailMedia: STRRetailMediaConfig? = null

        /**
         * Endpoints of the placement, analytics and product requests; each URL holds `{token}`.
         */
        fun setNetworkConfig(network: STRNetworkConfig) = apply {
            this.network = network
        }

        fun setLabels(labels: Set<String>?) = apply {
            this.labels = labels
        }

        fun setCustomParameter(customParameter: String?) = apply {
            this.customParameter = customParameter
        }

        /**
         * Values for the `{{key}}` placeholders of the placement data.
         */
        fun setUserData(userData: Map<String, String>) = apply {
            this.userData = userData
        }

        /**
         * In test mode the local cache of the placement data is not used.
         */
        fun setTestMode(isTestMode: Boolean) = apply {
            this.isTestMode = isTestMode
        }

        fun setLanguage(language: String?) = apply {
            this.language = language
        }

        fun setCountry(country: String?) = apply {
            this.country = country
        }

        fun setLayoutDirection(layoutDirection: STRLayoutDirection) = apply {
            this.layoutDirection = layoutDirection
        }

        fun setProductConfig(product: STRProductConfig) = apply {
            this.product = product
        }

        fun setShareConfig(share: STRShareConfig) = apply {
            this.share = share
        }

        /**
         * Null clears a retail media config set earlier; the same holds for the other nullable
         * setters.
         */
        fun setRetailMediaConfig(retailMedia: STRRetailMediaConfig?) = apply {
            this.retailMedia = retailMedia
        }

        /**
         * Without setProductConfig, every built config gets its own product settings.
         */
        fun build(token: String) = STRPlacementConfig(
            token = token,
            network = network,
            labels = labels,
            customParameter = customParameter,
            userData = userData,
            isTestMode = isTestMode,
            language = language,
            country = country,
            layoutDirection = layoutDirection,
            theme = STRTheme.Default,
            product = product ?: STRProductConfig(),
            share = share,
            retailMedia = retailMedia,
        )
    }
}
