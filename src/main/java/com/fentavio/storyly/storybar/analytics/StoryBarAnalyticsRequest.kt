/*
 * Wraps one story bar analytics event for the shared tracking pipeline. It builds the event's JSON
 * payload from the group, story and layer, and hands the delivery result back through onComplete.
 * Widget id and type are supplied by the tracker when the payload is built.
 */
package com.fentavio.storyly.storybar.analytics

import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.AnalyticsEvent
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * One story bar analytics request: the event with the group, story and layer it concerns; the
 * cart item and callbacks travel with add-to-cart requests to the product listener.
 */
internal class StoryBarAnalyticsRequest(
    val event: AnalyticsEvent,
    val storyGroup: StoryGroupItem?,
    val story: StoryItem?,
    val layer: StorylyLayerItem? = null,
    val component: StoryBarComponent? = null,
    val payload: JsonObject? = null,
    val onComplete: ((Boolean) -> Unit)? = null,
    val cartItem: STRCartItem? = null,
    val onSuccess: (() -> Unit)? = null,
    val onFail: ((String?) -> Unit)? = null
) : AnalyticRequest() {

    /**
     * True only for BarViewed.
     */
    override val eventRequiresVisibility: Boolean
        get() = event == StoryBarAnalyticsEvent.BarViewed

    override fun getAnalyticPayload(widgetId: Int?, widgetType: String?): JsonObject = buildJsonObject {
        put("event_type", event.name)
        // An id that parses as Int is sent as a number, so "123" becomes 123. Otherwise it is sent
        // as JSON null, for example "abc" or a value beyond Int range.
        put("story_group_id", storyGroup?.id?.toIntOrNull()?.let { JsonPrimitive(it) } ?: JsonNull)
        put("story_id", story?.id?.toIntOrNull()?.let { JsonPrimitive(it) } ?: JsonNull)
        put("story_group_index", storyGroup?.order)
        // Position of the story in its group, matched by id. It is -1 when the group lacks that
        // story, and null without a story or group.
        put("story_index", story?.let { item -> storyGroup?.stories?.indexOfFirst { it.id == item.id } })
        put("uid", layer?.layerId)
        put("story_interactive_type", layer?.type)
        // Stamped when the payload is built, which may be later than the event itself.
        put("event_time", System.currentTimeMillis())
        put("w_id", widgetId)
        put("w_type", widgetType)
        // Payload keys are written last, so one with a standard name overrides the value above.
        payload?.forEach { (key, value) -> put(key, value) }
    }

    override fun complete(status: Boolean) {
        onComplete?.invoke(status)
    }
}
