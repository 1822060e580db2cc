/*
 * Sends the product fallback request for a list of story items through the shared network request
 * base, which calls these two overrides for the body and the header parameters.
 */
package com.fentavio.storyly.videofeed.data.managers.network

import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import android.content.Context
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkRequest
import com.fentavio.storyly.coreinternal.data.managers.network.getStoryProductRequestParameters

/**
 * The URL is the configured product URL with every {token} placeholder replaced by the placement
 * token.
 */
internal class NetworkRequest(
    context: Context,
    config: STRPlacementConfig,
    private val items: List<ProductInformation>
) : STRNetworkRequest(
    context,
    config,
    1,
    config.network.productUrl.replace("{token}", config.token),
    null,
    "product fallback"
) {
    override fun getBodyParams(): Map<String, Any> {
        return getStoryProductRequestParameters(items, config)
    }

    override fun getRequestParameters(): Map<String, String> {
        // The raw token is the whole Authorization value, with no scheme prefix.
        return mapOf("Authorization" to config.token)
    }
}
