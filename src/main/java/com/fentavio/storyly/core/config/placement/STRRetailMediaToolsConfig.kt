package com.fentavio.storyly.core.config.placement

import androidx.annotation.Keep

/**
 * Retail media ads service: [url] takes the group and story requests (Bearer [accessToken]),
 * [analyticsUrl] the impression and click pixels.
 */
@Keep
data class STRRetailMediaToolsConfig(
    val url: String,
    val accessToken: String,
    val placementId: String,
    val storyPlacementId: String,
    val storeKey: String,
    val analyticsUrl: String,
    val shopperKey: String? = null,
    val sessionKey: String? = null,
) : STRRetailMediaConfig()
