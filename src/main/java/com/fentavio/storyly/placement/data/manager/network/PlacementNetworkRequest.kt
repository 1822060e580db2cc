/*
 * Builds the request that fetches placement data, with the token filled into the URL and sent as
 * authorization, plus the stored ETag for a conditional fetch. A hash of the targeting settings
 * decides whether earlier fallback data can be reused outside test mode.
 */
package com.fentavio.storyly.placement.data.manager.network

import android.content.Context
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.managers.network.InternalData
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkRequest
import com.fentavio.storyly.coreinternal.data.managers.network.getStorylyRequestParameters
import com.fentavio.storyly.coreinternal.util.encodeToMD5
import com.fentavio.storyly.coreinternal.util.toHexString

internal class PlacementNetworkRequest(
    context: Context,
    config: STRPlacementConfig,
    data: InternalData?,
) : STRNetworkRequest(
    context = context,
    config = config,
    httpMethod = 1,
    endpoint = config.network.placementUrl.replace("{token}", config.token),
    fallbackData = data,
    type = "storyly data",
) {
    /**
     * This is the hex MD5 of the sorted labels, custom parameter and theme name, joined; sorting
     * makes label order irrelevant, so [b, a] and [a, b] both add "[a, b]".
     */
    override val hash: String = run {
        val placementData = StringBuilder()
            .append(config.labels?.sorted()?.toString() ?: "")
            .append(config.customParameter ?: "")
            .append(config.theme.name)
            .toString().encodeToMD5().toHexString()
        placementData
    }

    override fun getBodyParams(): Map<String, Any> = getStorylyRequestParameters(
        context,
        config,
        null,
        null,
        null,
        null,
    )

    /**
     * When there is no fallback data or metadata, If-None-Match is sent as an empty value.
     */
    override fun getRequestParameters(): Map<String, String> = mapOf(
        "Authorization" to config.token,
        "If-None-Match" to (fallbackData?.metaData?.eTag ?: ""),
    )

    override fun retrieveCache(): InternalData? {
        if (config.isTestMode) {
            return null
        }
        val fallbackData = fallbackData ?: return null
        val metaData = fallbackData.metaData ?: return null
        // Cached data is reused only when its metadata accepts the current settings hash.
        val cachedData = if (metaData.isCacheValid(hash)) {
            fallbackData
        } else {
            null
        }
        return cachedData
    }
}
