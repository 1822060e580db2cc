/*
 * Adds one typed item to the processor's queue and, when the queue hands back an item to start,
 * runs that item in a coroutine on the processor's scope. WidgetData parses the stored widget data
 * into BannerData, filters it for the placement, publishes it as content, saves the A/B set string
 * and refreshes product selection. ProductFallback either skips straight on or starts a network
 * request for the selected product ids. Hydrate only refreshes the selection against the current
 * content. Each path that finishes calls processQueueItem to move on, and errors end in
 * reportError.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import com.fentavio.storyly.banner.data.BannerData
import com.fentavio.storyly.banner.data.managers.network.ProductFallbackNetworkRequest
import com.fentavio.storyly.banner.data.provider.ResetThenCallback
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemStatus
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class EnqueueQueueItemJob(
    private val processor: WidgetProcessingManager,
    private val type: STRQueueItemType,
    private val function: () -> Any?,
    private val provider: ResetThenCallback
) {

    /**
     * Does nothing at all when the placement token is empty: no item is queued and no error is
     * reported.
     */
    fun run() {
        if (processor.getConfig().placement.token.isNotEmpty()) {
            val queueItem = STRQueueItem(
                STRQueueItemStatus.InQueue,
                type,
                function,
                provider
            )
            // add returns the item to start now, or null when nothing should start; the launched
            // work branches on the returned item's type, not on this job's type.
            processor.queueManagerLazy.value.add(queueItem)?.let { nextItem ->
                processor.scopeLazy.value.launch {
                    STRLog.debug("Data processing started for " + nextItem.type.name)
                    // Stamped before any branch runs, so it marks when processing started,
                    // including for types that do nothing.
                    processor.lastUpdateTime = System.currentTimeMillis()
                    when (nextItem.type) {
                        STRQueueItemType.WidgetData -> {
                            // Without stored widget data the item does nothing and the queue is
                            // not advanced here.
                            processor.widgetDataProperty.value?.let { data ->
                                    STRLog.debug(
                                        "Starting to process Storyly Data, is local: false"
                                    )
                                    // Both previous contents are cleared before parsing, so a
                                    // failed parse leaves no old content behind.
                                    processor.contentProperty.value = null
                                    processor.processedContentProperty.value = null
                                // The token is read again because this code runs in a launched
                                // coroutine, after the check in run.
                                if (processor.getConfig().placement.token.isEmpty()) {
                                    STRLog.debug(
                                        "Cannot process storyly data storyly id is empty, is local: false"
                                    )
                                    processor.reportError(
                                        "Please set token to a valid value. token is " + processor.getConfig().placement.token
                                    )
                                } else {
                                    // Yields the filtered BannerData, or null when decoding or
                                    // filtering throws.
                                    val storylyGroup = try {
                                        processor.sharedLazy.value.decodeFromJsonElement(
                                            BannerData.serializer(),
                                            data.data.rawData
                                        ).let {
                                            // The filter result is kept even when it carries
                                            // errors; those are only logged and tracked.
                                            val filtered = processor.unusedLazy.value.applyPlacementFilter(processor.getConfig(), it)
                                            // Widget id and type go to the tracker only after
                                            // decoding succeeds.
                                            processor.tracker.setWidgetId(data.data.id)
                                            processor.tracker.setWidgetType(data.data.type)
                                            filtered.errors?.let { errors ->
                                                val errorMessages = errors.map {
                                                    it.value.message
                                                }.joinToString(", ")
                                                STRLog.error(
                                                    "ParseFailed StorylyGroupItems: $errorMessages"
                                                )
                                                processor.tracker.trackAsync(
                                                    BannerAnalyticRequest(
                                                        BannerEventType.ParseFailed,
                                                        null,
                                                        null,
                                                        extraPayload = buildJsonObject {
                                                            // The payload error is the source's raw value, a
                                                            // colon and the joined messages, so raw "x" gives
                                                            // "x:a, b".
                                                            put(
                                                                "error",
                                                                "${data.source.raw}:${errorMessages}",
                                                            )
                                                        }
                                                    )
                                                )
                                            }
                                            filtered
                                        }
                                    } catch (exception: Exception) {
                                        // A decode or filter exception is tracked as ParseFailed
                                        // with the source and exception message, then turned into
                                        // null.
                                        exception.printStackTrace()
                                        processor.tracker.trackAsync(
                                            BannerAnalyticRequest(
                                                BannerEventType.ParseFailed,
                                                null,
                                                null,
                                                extraPayload = buildJsonObject {
                                                    put(
                                                        "error",
                                                        "${data.source.raw}:${exception.localizedMessage}"
                                                    )
                                                }
                                            )
                                        )
                                        null
                                    }
                                    if (storylyGroup != null) {
                                        STRLog.debug(
                                            "Successfully parsed storyly data, is local: false"
                                        )
                                        // Source and content are only updated, together, on a
                                        // successful parse.
                                        processor.sourceProperty.value = data
                                        processor.contentProperty.value = storylyGroup
                                        // Saves, under the token, every A/B set whose key and
                                        // value are both non-empty, as key-value followed by a
                                        // slash. For example, {exp: a, ui: b} gives "exp-a/ui-b/",
                                        // and no user or no A/B sets gives an empty string.
                                        processor.productStateLazy.value.saveValue(
                                            processor.getConfig().placement.token,
                                            buildString {
                                                storylyGroup.user?.abSets?.forEach { abSet ->
                                                    val key = abSet.key
                                                    val value = abSet.value
                                                    if (key.isNotEmpty() && value.isNotEmpty()) {
                                                        append(key)
                                                        append("-")
                                                        append(value)
                                                        append("/")
                                                    }
                                                }
                                            }
                                        )
                                        // Selection is refreshed from the new items before the
                                        // queue moves on.
                                        processor.filterLazy.value.refreshSelection(storylyGroup.items)
                                        processor.processQueueItem(3)
                                    } else {
                                        // A failed parse reports an error and does not call
                                        // processQueueItem.
                                        STRLog.debug(
                                            "Data parse failed, token is " + processor.getConfig().placement.token + ", is local: false"
                                        )
                                        processor.reportError(
                                            "Data parse failed, token is " + processor.getConfig().placement.token
                                        )
                                    }
                                }
                            }
                        }

                        STRQueueItemType.ProductFallback -> {
                            // Skips the request when nothing is selected or products are already
                            // loaded, and moves on with processQueueItem(2) rather than 3.
                            if (processor.filterLazy.value.selectedIds.value.isEmpty() || processor.filterLazy.value.productMap.value.isNotEmpty()) {
                                STRLog.debug(
                                    "Fallback is disabled or there are no products to fallback"
                                )
                                processor.processQueueItem(2)
                            } else {
                                // The selected ids are copied with toList, so later changes to the
                                // selection do not alter this request.
                                val networkRequest = ProductFallbackNetworkRequest(
                                    processor.context,
                                    processor.getConfig().placement,
                                    processor.filterLazy.value.selectedIds.value.toList(),
                                )
                                // There is no processQueueItem call here; for ProductFallback,
                                // NetworkResponseHandler is the code that moves the queue on after
                                // a response.
                                processor.cleanupLazy.value.startNetworkRequest(networkRequest)
                            }
                        }

                        STRQueueItemType.Hydrate -> {
                            STRLog.debug(
                                "Starting to hydrate products..."
                            )
                            // Content items may be null when no data has been parsed; they are
                            // passed as they are.
                            processor.filterLazy.value.refreshSelection(
                                processor.contentProperty.value?.items
                            )
                            processor.processQueueItem(3)
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
