/*
 * Builds the HTTP request that looks up product details for a list of product references. The
 * endpoint, the body and the Authorization header are all taken from the placement config. The
 * endpoint is the product URL template with the token substituted in.
 */
package com.fentavio.storyly.canvas.data.managers.network

import android.content.Context

import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkRequest
import com.fentavio.storyly.coreinternal.data.managers.network.getStoryProductRequestParameters
import com.fentavio.storyly.coreinternal.data.model.ProductInformation

internal class ProductFallbackRequest(
    context: Context,
    config: STRPlacementConfig,
    private val items: List<ProductInformation>
) : STRNetworkRequest(context, config, 1, getEndpoint(config), null, "product fallback") {

    private companion object {
        fun getEndpoint(config: STRPlacementConfig): String {
            // Every "{token}" in the template is replaced, so "a/{token}/b" with token "xyz"
            // becomes "a/xyz/b".
            return config.network.productUrl.replace("{token}", config.token)
        }
    }

    override fun getBodyParams(): Map<String, Any> {
        // The body comes from the shared extension on the item list, so this request's payload
        // matches other product requests built from the same config.
        return items.getStoryProductRequestParameters(config)
    }

    override fun getRequestParameters(): Map<String, String> {
        return mapOf(
            "Authorization" to config.token
        )
    }
}
