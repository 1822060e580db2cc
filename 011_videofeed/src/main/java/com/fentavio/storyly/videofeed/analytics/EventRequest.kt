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
import kotlin.NoWhenBranchMatchedException
import kotlin.Lazy

/**
 * Optional fields default to null, and a null field still writes its payload key, with a JSON null
 * value.
 */
class EventRequest(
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

    val onAction: Function0<*>? = onAction

    val onGroupChange: Function1<*, *>? = onGroupChange

    /**
     * Built on the first call to checkPreviewSessionStart, so a request that never checks it never
     * builds the list.
     */
    private val previewSessionStartEvents: Lazy<Any?> = lazy(PreviewSessionStartEvents.INSTANCE)

    private val previewSessionEndEvents: Lazy<Any?> = lazy(PreviewSessionEndEvents.INSTANCE)

    val eventRequiresVisibility: Boolean
        get() {
            // Events that are not VideoFeedEvent never require visibility.
            val feedEvent = event as? VideoFeedEvent ?: return false
            // Only the video feed event at ordinal 41 requires the feed to be visible
            return when (feedEvent.ordinal) {
                in 0..40 -> false
                41 -> true
                else -> throw NoWhenBranchMatchedException()
            }
        }

    override fun getAnalyticPayload(widgetId: Int?, widgetType: String?): JsonObject {
        return buildJsonObject {
            put("event_type", event.name)
            // An id that does not parse as Int, such as "g1", becomes JSON null instead of
            // failing.
            put("story_group_id", storyGroup?.id?.toIntOrNull()?.let { JsonPrimitive(it) } ?: JsonNull)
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
    fun complete(success: Boolean) {
        onComplete?.invoke(success)
    }

    fun checkPreviewSessionStart(): Boolean {
        // The lazy value is read as a List, and membership is tested by equality with the event.
        return (previewSessionStartEvents.value as List<*>).contains(event)
    }

    fun checkPreviewSessionEnd(): Boolean {
        return (previewSessionEndEvents.value as List<*>).contains(event)
    }
}
