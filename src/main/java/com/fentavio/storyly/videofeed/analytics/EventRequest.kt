/*
 * Describes one video feed analytics event, together with the group, story and layer it concerns,
 * and turns it into a JSON payload. The tracker calls getAnalyticPayload with its widget id and
 * type. The payload reads the group, story and layer fields and appends extraPayload last.
 * complete reports the send outcome back through onComplete. The two check methods test the event
 * against lazily built lists of preview session start and end events.
 */
package com.fentavio.storyly.videofeed.analytics

import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.AnalyticsEvent
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEvent
import com.fentavio.storyly.videofeed.ui.group.CartAddFailedHandler
import com.fentavio.storyly.videofeed.ui.group.CartAddedHandler
import com.fentavio.storyly.videofeed.ui.model.FeedType
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlin.Lazy

/**
 * Optional fields default to null, and a null field still writes its payload key, with a JSON null
 * value.
 */
internal class EventRequest(
    val event: AnalyticsEvent,
    val storyGroup: StorylyGroupItem?,
    val story: StorylyItem?,
    val interactive: StorylyLayerItem? = null,
    val component: VideoFeedComponent? = null,
    val extraPayload: JsonObject? = null,
    val onComplete: ((Boolean) -> Unit)? = null,
    onAction: CartAddedHandler? = null,
    onGroupChange: CartAddFailedHandler? = null,
    val cartItem: STRCartItem? = null
) : AnalyticRequest() {

    val onAction: CartAddedHandler? = onAction

    val onGroupChange: CartAddFailedHandler? = onGroupChange

    /**
     * Built on the first call to checkPreviewSessionStart, so a request that never checks it never
     * builds the list.
     */
    private val previewSessionStartEvents: Lazy<Any?> = lazy(PreviewSessionStartEvents)

    private val previewSessionEndEvents: Lazy<Any?> = lazy(PreviewSessionEndEvents)

    override val eventRequiresVisibility: Boolean
        get() {
            // Events without public video feed events never require visibility.
            val feedEvents = (event as? AnalyticsEvent2)?.events ?: return false
            // Only the bar impression requires the feed to be visible
            return VideoFeedEvent.VideoFeedBarImpression in feedEvents
        }

    override fun getAnalyticPayload(widgetId: Int?, widgetType: String?): JsonObject {
        return buildJsonObject {
            put("event_type", event.name)
            // An id that does not parse as Int, such as "g1", becomes JSON null instead of
            // failing.
            put("story_group_id", storyGroup?.groupId?.toIntOrNull()?.let { JsonPrimitive(it) } ?: JsonNull)
            put("story_id", story?.storyId?.toIntOrNull()?.let { JsonPrimitive(it) } ?: JsonNull)
            // Always a one-element array, which holds null when there is no numeric story id.
            putJsonArray("story_ids") {
                add(
                    story?.storyId?.toIntOrNull()?.let { JsonPrimitive(it) }
                        ?: JsonNull
                )
            }
            put("story_group_index", storyGroup?.position)
            // Null when the story or group is missing. It is -1 when the story is not in the
            // group's list, and otherwise its zero-based position.
            put(
                "story_index",
                story?.let { storyItem -> storyGroup?.stories?.indexOfFirst { it.storyId == storyItem.storyId } })
            put("story_group_type", storyGroup?.type?.customName)
            put("uid", interactive?.layerId)
            put("story_interactive_type", interactive?.type)
            put("story_interactive_x", interactive?.x)
            put("story_interactive_y", interactive?.y)
            put("duration",story?.duration)
            put("watch_length",story?.startTime)
            // Only long videos add story_session_time, and other feed types leave that key out
            // entirely.
            story?.let {
                if (it.type == FeedType.LongVideo) {
                    put("story_session_time", story.lastPosition)
                }
            }

            put("event_time", System.currentTimeMillis())
            put("w_id", widgetId)
            put("w_type", widgetType)
            // Copied last, so an extra key such as event_type replaces the value set above.
            extraPayload?.forEach {
                put(it.key, it.value)
            }
        }
    }

    /**
     * Does nothing when no onComplete callback was given.
     */
    override fun complete(success: Boolean) {
        onComplete?.invoke(success)
    }

    override fun checkPreviewSessionStart(): Boolean {
        // The lazy value is read as a List, and membership is tested by equality with the event.
        return (previewSessionStartEvents.value as List<*>).contains(event)
    }

    override fun checkPreviewSessionEnd(): Boolean {
        return (previewSessionEndEvents.value as List<*>).contains(event)
    }
}
