/*
 * The product fallback request: the products the stories name, asked from the product URL.
 */
package com.fentavio.storyly.storybar.data.managers.network

import android.content.Context
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkRequest
import com.fentavio.storyly.coreinternal.data.managers.network.getStoryProductRequestParameters
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

/**
 * Asks the placement's product URL, with each {token} in it replaced by the token, for the
 * products in items. The body is built from items and the config.
 */
internal class NetworkRequest(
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
    override fun getBodyParams(): Map<String, Any> = getStoryProductRequestParameters(items, config)

    /**
     * The token goes as the Authorization parameter unchanged, with no scheme prefix.
     */
    override fun getRequestParameters(): Map<String, String> = mapOf("Authorization" to config.token)
}
