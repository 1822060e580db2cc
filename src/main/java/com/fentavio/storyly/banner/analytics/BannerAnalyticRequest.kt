/*
 * Describes one banner analytics event and turns it into the JSON object that the tracker sends.
 * The event type decides whether the event needs visibility. getAnalyticPayload merges the event
 * name, banner fields, the interacted layer and the widget identity into one object. It then adds
 * any extra entries the caller supplied.
 */
package com.fentavio.storyly.banner.analytics

import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class BannerAnalyticRequest(
    val event: BannerEventType,
    val banner: BannerItem?,
    val interaction: BannerLayerItem? = null,
    val extraPayload: JsonObject? = null
) : AnalyticRequest() {

    /**
     * The when has no else branch, so a new BannerEventType value will not compile until it is
     * placed in one of these groups.
     */
    override val eventRequiresVisibility: Boolean
        get() = when (event) {
            BannerEventType.Impression -> true
            BannerEventType.ActionClicked,
            BannerEventType.ParseFailed,
            BannerEventType.PreviousSwiped,
            BannerEventType.NextSwiped,
            BannerEventType.Complete,
            BannerEventType.WidgetViewed -> false
        }

    override fun getAnalyticPayload(widgetId: Int?, widgetType: String?): JsonObject {
        return buildJsonObject {
            put("event_type", event.name)
            // An itemId that does not parse as an integer, such as "a1", becomes JSON null, just
            // like a missing banner. The value "42" becomes the number 42.
            put("banner_id", banner?.let { JsonPrimitive(it.itemId.toIntOrNull()) } ?: JsonNull)
            put("index", banner?.index)
            // ids always holds exactly one element, and it matches banner_id.
            putJsonArray("ids") {
                add(banner?.let { JsonPrimitive(it.itemId.toIntOrNull()) } ?: JsonNull)
            }
            put("uid", interaction?.uid)
            put("interactive_type", interaction?.type)
            put("duration", banner?.duration)
            put("watch_length", banner?.timestamp)

            // The timestamp is read when the payload is built, not when the request was
            // constructed.
            put("event_time", System.currentTimeMillis())
            put("w_id", widgetId)
            put("w_type", widgetType)

            // Extra entries are written last, so a key such as "index" here replaces the value set
            // above.
            extraPayload?.forEach { (key, value) ->
                put(key, value)
            }
        }
    }

    override fun complete(completed: Boolean) {}
}
