/*
 * Describes a request for STRNetworkManager: method, endpoint, optional fallback data, type and
 * overridable hooks. By default it sends no query parameters and an empty JSON body, and
 * retrieveCache returns null, so unless overridden, every fetch goes to the network.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import android.content.Context
import androidx.annotation.Keep
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import kotlin.collections.emptyMap
import kotlinx.serialization.json.JsonObject

@Keep
internal open class STRNetworkRequest(
    open val context: Context,
    open val config: STRPlacementConfig,
    open val httpMethod: Int,
    open val endpoint: String,
    open val fallbackData: InternalData? = null,
    open val type: String
) {

    open val hash: String? = null

    open fun getRequestParameters(): Map<String, String> {
        return emptyMap()
    }

    open fun getBodyParams(): Map<String, Any> {
        return JsonObject(emptyMap())
    }

    open fun retrieveCache(): InternalData? {
        return null
    }
}
