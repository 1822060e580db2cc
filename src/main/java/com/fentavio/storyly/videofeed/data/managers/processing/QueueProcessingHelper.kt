/*
 * Runs one queue item of the video feed on the manager's one-at-a-time scope and ends it through
 * the manager: processQueue when the item is done (the processed feed goes to the callbacks and
 * the next item starts), notifyError when it failed. WidgetData parses w_content into
 * StorylyWidgetData, hides the groups whose user fields the placement's user data lacks, stores
 * the A/B sets and the groups' product references; ProductFallbackUpdate asks the product endpoint
 * for the referenced products when none are known yet (the answer arrives in
 * NetworkManagerProvider); ConditionalDataUpdate evaluates the conditional stories again after an
 * answer, so the items it gates join or leave the feed; the other types only reprocess the stored
 * data.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.data.StorylyWidgetData
import com.fentavio.storyly.videofeed.data.managers.network.NetworkRequest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class QueueProcessingHelper(
    private val item: STRQueueItem,
    private val manager: DataProcessingManager,
) {
    operator fun invoke() {
        STRLog.debug("Data processing started for ${item.type.name}")
        manager.lastTimestamp = System.currentTimeMillis()
        when (item.type) {
            STRQueueItemType.WidgetData -> processWidgetData()
            STRQueueItemType.ProductFallbackUpdate -> {
                val productInfos = manager.productStateManager.productInfos.sync { it.toList() }
                if (productInfos.isEmpty() || manager.productStateManager.productMap.value.isNotEmpty()) {
                    STRLog.debug("Fallback is disabled or there are no products to fallback")
                    manager.processQueue()
                } else {
                    manager.networkManager.startNetworkRequest(
                        NetworkRequest(manager.context, manager.config.placement, productInfos)
                    )
                }
            }
            STRQueueItemType.ConditionalDataUpdate -> {
                manager.rawWidgetData.value?.let { manager.conditionalManager.value.evaluateAll(it.groupItems) }
                manager.processQueue()
            }
            STRQueueItemType.ProductDataUpdate -> {
                manager.productStateManager.updateProducts(manager.rawWidgetData.value?.groupItems)
                manager.processQueue()
            }
            else -> manager.processQueue()
        }
    }

    private fun processWidgetData() {
        val received = manager.widgetData.value ?: return manager.notifyError("No widget data to process")
        val token = manager.config.placement.token
        if (token.isEmpty()) {
            return manager.notifyError("Please set token to a valid value. token is $token")
        }
        val parsed = try {
            manager.json.decodeFromJsonElement(StorylyWidgetData.serializer(), received.data.rawData)
        } catch (e: Exception) {
            manager.tracker.trackAsync(
                EventRequest(
                    AnalyticsEvent2.ParseFailed, null, null,
                    extraPayload = buildJsonObject { put("error", "${received.source.raw}:${e.localizedMessage}") }
                )
            )
            return manager.notifyError("Data parse failed, token is $token")
        }
        manager.tracker.widgetId = received.data.id
        manager.tracker.widgetType = received.data.type
        manager.responseData.value = received
        UserDataFilter.filterByUserData(manager.config, parsed)
        var abSets = ""
        parsed.layoutConfig?.abSets?.forEach { (key, value) ->
            if (key.isNotEmpty() && value.isNotEmpty()) abSets = "$abSets$key-$value/"
        }
        manager.storageManager.putValue(token, abSets)
        manager.productStateManager.updateProducts(parsed.groupItems)
        manager.conditionalManager.value.registerConditions(parsed.groupItems)
        manager.rawWidgetData.value = parsed
        // The style's font is fetched before the feed is handed on; the callback resumes the queue.
        val style = parsed.style
        if (style?.fontData != null) {
            manager.fontManager.fetchFont(style.fontData, FontFetchCallback(manager) { manager.processQueue() })
        } else {
            manager.processQueue()
        }
    }
}
