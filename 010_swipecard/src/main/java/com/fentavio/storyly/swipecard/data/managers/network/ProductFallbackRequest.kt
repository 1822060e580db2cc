/*
 * Builds the POST-style network request that fetches fallback product data for a list of product
 * IDs. The URL is the configured product URL with its "{token}" placeholder replaced by the
 * placement token. The body comes from getStoryProductRequestParameters, and the same token is
 * also sent as the Authorization header.
 */
package com.fentavio.storyly.swipecard.data.managers.network

import android.content.Context
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkRequest
import com.fentavio.storyly.coreinternal.data.managers.network.getStoryProductRequestParameters

internal class ProductFallbackRequest(
    context: Context,
    config: STRPlacementConfig,
    val items: List<String>
) : STRNetworkRequest(
    context = context,
    config = config,
    method = 1,
    url = config.network.productUrl.replace("{token}", config.token),
    requestParameters = null,
    tag = "product fallback"
) {
    override val bodyParams: Map<String, Any?>
        get() = getStoryProductRequestParameters(items, config)

    /**
     * The constructor passes null for requestParameters, and this override supplies the header map
     * instead, rebuilding it from config on every read.
     */
    override val requestParameters: Map<String, String>
        get() = mapOf(
            "Authorization" to config.token
        )
}
