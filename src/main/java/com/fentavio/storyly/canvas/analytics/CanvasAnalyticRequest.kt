/*
 * Builds the JSON body for one canvas analytics event. The tracker supplies the widget id and
 * type. The request adds the event name, the time, a products array and any extra keys.
 */
package com.fentavio.storyly.canvas.analytics

import com.fentavio.storyly.canvas.data.model.CanvasMediaItem
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class CanvasAnalyticRequest(
    val eventType: AnalyticsEventType,
    val product: STRProductItem? = null,
    val extraPayload: JsonObject? = null,
    val item: CanvasMediaItem? = null,
    var canvasId: Int? = null,
    val url: String? = null
) : AnalyticRequest() {
    override fun getAnalyticPayload(
        widgetId: Int?,
        widgetType: String?
    ): JsonObject = buildJsonObject {
        put("event_type", eventType.name)
        // The timestamp is taken when the payload is built, in epoch milliseconds, not when the
        // request object is created.
        put("event_time", System.currentTimeMillis())
        put("w_id", widgetId)
        put("w_type", widgetType)
        // Always holds one entry, empty when there is no product
        putJsonArray("products") {
            add(buildJsonObject {
                product?.serialize(this)
            })
        }
        // Extra keys are written last, so an extra key such as event_type or w_id replaces the
        // value set above.
        extraPayload?.forEach {
            put(it.key, it.value)
        }
    }

    /**
     * Nothing happens when the send finishes, whether it succeeded or failed.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun complete(isSuccess: Boolean) {}
}
