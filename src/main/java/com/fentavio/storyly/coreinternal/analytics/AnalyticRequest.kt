/*
 * Base type for analytic events; by default it sends an empty payload, needs no visibility, starts
 * or ends no preview session and ignores completion.
 */
package com.fentavio.storyly.coreinternal.analytics

import androidx.annotation.Keep

import kotlinx.serialization.json.JsonObject

@Keep
open class AnalyticRequest {
    open fun getAnalyticPayload(widgetId: Int?, widgetType: String?): JsonObject =
        JsonObject(mapOf())
    open val eventRequiresVisibility: Boolean = false
    open fun checkPreviewSessionStart(): Boolean = false
    open fun checkPreviewSessionEnd(): Boolean = false
    open fun complete(status: Boolean) {}
}
