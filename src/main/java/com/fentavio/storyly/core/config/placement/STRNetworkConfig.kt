package com.fentavio.storyly.core.config.placement

import androidx.annotation.Keep

/**
 * Endpoints used by the placement; `{token}` in each URL is replaced with the placement token.
 * The defaults are placeholder hosts, so a host app sets its own URLs.
 */
@Keep
data class STRNetworkConfig(
    val placementUrl: String = "https://placement.example/placement/{token}",
    val analyticUrl: String = "https://analytics.example/track/{token}",
    val productUrl: String = "https://product.example/products/{token}",
)
