/*
 * Starts and cancels background retail media loads for a widget's sponsored groups, and writes
 * loaded media back into those groups. requestMediaFor collects the distinct sponsored topics,
 * cancels any earlier load and launches a loader on an IO scope, so only the latest request keeps
 * running. The interface overrides cast the generic widget data to WidgetData2 and reuse the same
 * logic, so callers must pass that subtype. attachMediaTo hands queued media to sponsored story
 * items in order, then fills group title and icon placeholders.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import android.content.Context
import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig
import com.fentavio.storyly.coreinternal.data.model.WidgetData
import com.fentavio.storyly.retailmedia.layer.RetailMediaLayer
import com.fentavio.storyly.retailmedia.layer.RetailMediaPlaceholders
import com.fentavio.storyly.retailmedia.manager.WidgetRetailMediaManager
import com.fentavio.storyly.retailmedia.model.RetailMediaEvent
import com.fentavio.storyly.retailmedia.model.RetailMediaItem
import com.fentavio.storyly.storybar.data.WidgetData2
import com.fentavio.storyly.storybar.ui.model.StoryGroupType
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class RetailMediaWidgetManager(context: Context) : WidgetRetailMediaManager<WidgetData2> {

    /**
     * Not built until value is first read, for example by TrackRetailEvent.
     */
    val retailMedia = lazy { RetailMediaFactory(context).create() }

    /**
     * SupervisorJob keeps one failed load from cancelling the scope, so later requests can still
     * launch.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    var updateListener: (() -> Unit)? = null
    var errorListener: ((String) -> Unit)? = null

    fun requestMediaFor(widgetData: WidgetData2, config: STRRetailMediaConfig?) {
        // No config or no sponsored topics means there is nothing to load, so any pending load is
        // cancelled instead.
        if (config == null) {
            reset()
            return
        }

        val topics = sponsoredTopics(widgetData)
        if (topics.isEmpty()) {
            reset()
            return
        }

        // Cancelling first keeps a stale loader from finishing after a newer request.
        job?.cancel()
        job = scope.launch { RetailMediaAdsLoader(this@RetailMediaWidgetManager, topics, config, widgetData).load(this) }
    }

    override fun reset() {
        job?.cancel()
        job = null
    }

    suspend fun track(event: RetailMediaEvent, config: STRRetailMediaConfig, source: String?) {
        if (source != null) TrackRetailEvent(this, event, config, source)()
    }

    override fun requestMedia(widgetData: WidgetData2, retailMediaConfig: STRRetailMediaConfig?) =
        requestMediaFor(widgetData, retailMediaConfig)

    override fun createPayload(widgetData: WidgetData2): List<String> =
        sponsoredTopics(widgetData)

    override fun attachMedia(widgetData: WidgetData2, mediaByTopic: Map<String, List<RetailMediaItem>>): Boolean =
        attachMediaTo(widgetData, mediaByTopic)

    companion object {

        // Null topics are dropped and duplicates keep their first position: topics A, null, A, B
        // give [A, B].
        fun sponsoredTopics(widgetData: WidgetData2): List<String> =
            widgetData.storyGroups.filter { it.type == StoryGroupType.Sponsored }.mapNotNull { it.topic }.distinct()

        fun attachMediaTo(widgetData: WidgetData2, mediaByTopic: Map<String, List<RetailMediaItem>>): Boolean {
            // Media queues keyed by topic; skip items whose topic has no media left.
            var didClaim = false
            // Each topic's list is copied into its own queue, so the caller's map is left
            // unchanged and media are used in list order. Example: topic A with media [m1, m2] and
            // three sponsored items tagged A gives m1 and m2 to the first two items and leaves the
            // third untouched.
            val queues = mediaByTopic.mapValuesTo(mutableMapOf()) { ArrayDeque(it.value) }

            widgetData.storyGroups.asSequence()
                .filter { it.type == StoryGroupType.Sponsored }
                .flatMap { it.stories.asSequence() }
                .forEach { storyItem ->
                    val queue = queues[storyItem.topic] ?: return@forEach
                    val mediaItem = queue.firstOrNull() ?: return@forEach

                    storyItem.retailMediaItem = mediaItem
                    // The story's layers fill their placeholders from the claimed item
                    storyItem.storyContent.layers.forEach { layerItem ->
                        (layerItem?.storylyLayer as? RetailMediaLayer)?.replaceRetailMedia(mediaItem)
                    }
                    storyItem.isVisible = true
                    storyItem.title = storyItem.title.replace(
                        RetailMediaPlaceholders.RETAIL_GROUP_TITLE_PLACEHOLDER,
                        mediaItem.groupTitle ?: ""
                    ).takeIf { it != storyItem.title } ?: storyItem.title
                    queue.removeFirst()
                    didClaim = true
                }

            // Each sponsored group takes its title and icon placeholder values from the first of
            // its items that got media; groups with none are skipped, and a null value becomes an
            // empty string.
            widgetData.storyGroups.asSequence()
                .filter { it.type == StoryGroupType.Sponsored }
                .forEach { group ->
                    val storyItem = group.stories.firstOrNull { it.retailMediaItem != null }
                        ?.retailMediaItem ?: return@forEach
                    var changed = false

                    group.title = group.title.replace(
                        RetailMediaPlaceholders.RETAIL_GROUP_TITLE_PLACEHOLDER,
                        storyItem.groupTitle ?: ""
                    ).takeIf { it != group.title }?.also { changed = true } ?: group.title

                    group.iconUrl = group.iconUrl?.replace(
                        RetailMediaPlaceholders.RETAIL_GROUP_ICON_PLACEHOLDER,
                        storyItem.groupIconUrl ?: ""
                    )?.takeIf { it != group.iconUrl }?.also { changed = true } ?: group.iconUrl

                    // The result is true if any item got media or any group text changed.
                    if (changed) didClaim = true
                }

            return didClaim
        }
    }
}
