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
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

internal class ProductFallbackRequest(
    context: Context,
    config: STRPlacementConfig,
    val items: List<ProductInformation>
) : STRNetworkRequest(
    context = context,
    config = config,
    httpMethod = 1,
    endpoint = config.network.productUrl.replace("{token}", config.token),
    type = "product fallback"
) {
    override fun getBodyParams(): Map<String, Any> =
        getStoryProductRequestParameters(items, config)

    /**
     * The header map is rebuilt from config on every call.
     */
    override fun getRequestParameters(): Map<String, String> =
        mapOf(
            "Authorization" to config.token
        )
}
