/*
 * Builds the product fallback request for a placement, with the given products as the body and the
 * token as the Authorization parameter.
 */
package com.fentavio.storyly.banner.data.managers.network

import android.content.Context
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkRequest
import com.fentavio.storyly.coreinternal.data.managers.network.getStoryProductRequestParameters

/**
 * Each "{token}" in productUrl becomes the token, so "/p/{token}" with token "ab" gives "/p/ab".
 */
internal class ProductFallbackNetworkRequest(
    context: Context,
    config: STRPlacementConfig,
    private val products: List<ProductInformation>
) : STRNetworkRequest(
    context,
    config,
    1,
    config.network.productUrl.replace("{token}", config.token),
    null,
    "product fallback"
) {

    /**
     * Recomputed on every read from products and config.
     */
    override fun getBodyParams(): Map<String, Any> = getStoryProductRequestParameters(products, config)

    override fun getRequestParameters(): Map<String, String> = mapOf("Authorization" to config.token)

}
