/*
 * Base analytics request whose default hooks return an empty payload, never start or end a preview
 * session, and ignore completion, so subclasses override only what they need.
 */
package com.fentavio.storyly.coreinternal.analytics

import androidx.annotation.Keep

import kotlinx.serialization.json.JsonObject

@Keep
internal open class AnalyticRequest {
    open fun getAnalyticPayload(widgetId: Int?, widgetType: String?): JsonObject {
        return JsonObject(emptyMap())
    }

    open fun checkPreviewSessionStart(): Boolean {
        return false
    }

    open fun checkPreviewSessionEnd(): Boolean {
        return false
    }

    open fun complete(status: Boolean) {}
}
