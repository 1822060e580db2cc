package com.fentavio.storyly.analytics.network

import android.content.Context
import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The body of every analytics request: the user id, the app, and the request's own fields.
 */
internal fun buildTrackingBody(context: Context, config: STRAnalyticsConfig, payload: JsonObject): JsonObject =
    buildJsonObject {
        UserIdPayloadBuilder(config)(this)
        put("app_package", context.packageName)
        payload.forEach { (key, value) -> put(key, value) }
    }
