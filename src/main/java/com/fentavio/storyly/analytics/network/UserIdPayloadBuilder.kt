/*
 * A builder callback that writes the config's userId as "id". A null config or null userId gives
 * JSON null.
 */
package com.fentavio.storyly.analytics.network

import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

internal class UserIdPayloadBuilder(val config: STRAnalyticsConfig?): (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.put("id", config?.userId)
    }
}
