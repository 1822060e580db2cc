/*
 * Runs the work for one queue item taken from the video feed data queue, using the shared state on
 * BufferStartHandler. EnqueueQueueItem creates a QueueItemProcessor for each item the queue
 * manager accepts and runs it in the handler's coroutine scope. Most item types end at once by
 * calling completeProcessing with code 2 or 3. StoryConfigurationReady does the main work: it
 * parses and processes the received widget JSON, stores A/B sets, hydrates products, builds and
 * restores conditional interactives, then finishes through the font fetch or FinishCallback.
 * Failures go to onLoadFailed and are tracked as ParseFailed events.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerTypes
import com.fentavio.storyly.videofeed.data.StorylyWidgetData
import com.fentavio.storyly.videofeed.data.managers.conditional.ConditionalInteractive
import com.fentavio.storyly.videofeed.data.managers.conditional.ConditionalMapCopier
import com.fentavio.storyly.videofeed.data.managers.conditional.StoryIndex
import com.fentavio.storyly.videofeed.data.managers.network.NetworkRequest

import kotlin.jvm.internal.Ref

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Holds no state of its own: every read and write goes through the handler, so one processor
 * instance serves exactly one queue item.
 */
internal class QueueItemProcessor(private val queueItem: STRQueueItem,

                    private val handler: BufferStartHandler) {

    /**
     * The start time is stamped before the branch runs, so it covers the network and font waits
     * started from here as well.
     */
    suspend fun invokeSuspend() {
                STRLog.debug("Data processing started for ${queueItem.type.name}")
                handler.processingStartedAt = System.currentTimeMillis()

                // Types not listed fall into the empty else branch, which neither logs nor calls
                // completeProcessing.
                when (queueItem.type) {
                    STRQueueItemType.GetNetworkData -> {
                        val productManager = handler.productManager.value
                        // A network request is only started when product ids exist and nothing has
                        // been hydrated yet; any other case ends the item at once with code 2.
                        if (productManager.productIds.value.isNotEmpty() && productManager.hydratedProducts.value.isEmpty()) {
                            val networkRequest = NetworkRequest(
                                handler.context,
                                handler.widgetConfig().placement,
                                handler.productManager.value.productIds.value.toList()
                            )
                            handler.networkManager.value.startNetworkRequest(networkRequest)
                        } else {
                            STRLog.debug("Fallback is disabled or there are no products to fallback")
                            handler.completeProcessing(2)
                        }
                    }

                    STRQueueItemType.ShouldRefreshSeen -> {
                        STRLog.debug("Refreshing seen state...")
                        // Ends with code 2 while no processed feed data exists and with code 3
                        // once it does.
                        if (handler.processedFeedData.value == null) {
                            handler.completeProcessing(2)
                        } else {
                            handler.completeProcessing(3)
                        }
                    }

                    STRQueueItemType.ShouldHydrateProducts -> {
                        STRLog.debug("Starting to hydrate products...")
                        val umgr = handler.productManager.value
                        // A null feed passes null group items to hydrateProducts, and the item
                        // still completes with code 3.
                        umgr.hydrateProducts(handler.feedData.value?.groupItems)
                        handler.completeProcessing(3)
                    }

                    STRQueueItemType.ShouldOpenLayout -> {
                        handler.completeProcessing(3)
                    }

                    STRQueueItemType.InvalidToken -> {
                        handler.completeProcessing(3)
                    }

                    STRQueueItemType.StoryConfigurationReady -> {
                        // Without received widget data this branch does nothing and does not
                        // complete the item.
                        handler.receivedWidgetData.value?.let { received ->
                            STRLog.debug("Starting to process Storyly Data, is local: false")
                            // All feed state and the interactive map are cleared before the token
                            // check, so a failed load leaves empty state rather than the previous
                            // feed.
                            handler.feedData.value = null
                            handler.processedFeedData.value = null
                            handler.dataStateHolder.value.state.value = null
                            handler.conditionalInteractiveManager.value.conditionalInteractives.value = LinkedHashMap()

                            // An empty token reports a load failure and never reaches parsing or
                            // completion.
                            if (handler.widgetConfig().placement.token.isEmpty()) {
                                STRLog.debug("Cannot process storyly data storyly id is empty, is local: false")
                                handler.onLoadFailed("Please set token to a valid value. token is ${handler.widgetConfig().placement.token}")
                            } else {
                                // A throw from decoding or from the processor is caught, tracked
                                // as ParseFailed with the source prefix, and turned into null,
                                // which leads to onLoadFailed below.
                                val data = try {
                                    val parsed = handler.json.value.decodeFromJsonElement(
                                        StorylyWidgetData.serializer(),
                                        received.data.rawData
                                    )
                                    val processed = handler.feedDataProcessor.value.process(handler.widgetConfig(), parsed)
                                    handler.tracker.widgetId = received.data.id
                                    handler.tracker.widgetType = received.data.type
                                    // Parse errors are not fatal: the processed data is still
                                    // returned, and the errors are only logged and tracked. Two
                                    // errors with messages "a" and "b" yield the text "a, b".
                                    processed.parseErrors?.let { errors ->
                                        val message = errors.map { it.value.message.toString() }.joinToString(", ")
                                        STRLog.error("ParseFailed StorylyGroupItems: $message")
                                        val payload = buildJsonObject {
                                            put("error", "${received.source.raw}:$message")
                                        }
                                        handler.tracker.trackAsync(
                                            EventRequest(AnalyticsEvent2.ParseFailed, null, null, null, null, payload)
                                        )
                                    }
                                    processed
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    val payload = buildJsonObject {
                                        put("error", "${received.source.raw}:${e.localizedMessage}")
                                    }
                                    handler.tracker.trackAsync(
                                        EventRequest(AnalyticsEvent2.ParseFailed, null, null, null, null, payload)
                                    )
                                    null
                                }

                                if (data != null) {
                                    STRLog.debug("Successfully parsed storyly data, is local: false")
                                    handler.widgetData.value = received
                                    handler.feedData.value = data

                                    // A/B set entries are stored per token as "key-value/" pairs
                                    val token = handler.widgetConfig().placement.token
                                    // Entries with an empty key or value are skipped; values a to
                                    // x, b to empty and c to y give "a-x/c-y/". With no user data
                                    // an empty string is still stored for the token.
                                    var abSets = ""
                                    data.userData?.values?.let { values ->
                                        for ((key, value) in values) {
                                            if (key.isNotEmpty() && value.isNotEmpty()) {
                                                abSets = "$abSets$key-$value/"
                                            }
                                        }
                                    }
                                    handler.abSetsStorage.value.put(token, abSets)

                                    handler.productManager.value.hydrateProducts(data.groupItems)

                                    val conditionalManager = handler.conditionalInteractiveManager.value
                                    val groupItems = data.groupItems
                                    // The map lives in a Ref.ObjectRef shared with the
                                    // ConditionalMapCopier given to sync, and the loops below
                                    // extend whatever map the holder contains after sync.
                                    val interactivesRef = Ref.ObjectRef<MutableMap<String, ConditionalInteractive>>()
                                    interactivesRef.element = LinkedHashMap()
                                    conditionalManager.conditionalInteractives.sync(ConditionalMapCopier(interactivesRef))
                                    for (group in groupItems) {
                                        for (item in group.items) {
                                            // Conditions are a list of lists; every condition
                                            // registers its layer once, with its layer type, no
                                            // selection and an empty story set, then adds the
                                            // group and item ids of the story that carries it.
                                            item.conditions?.let { conditionLists ->
                                                for (conditions in conditionLists) {
                                                    for (condition in conditions) {
                                                        if (!interactivesRef.element.containsKey(condition.layerId)) {
                                                            interactivesRef.element[condition.layerId] =
                                                                ConditionalInteractive(condition.layerType, null, LinkedHashSet())
                                                        }
                                                        interactivesRef.element[condition.layerId]?.stories?.add(
                                                            StoryIndex(group.id, item.id)
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The map is published before stored answers are restored; the
                                    // restore loop changes the same ConditionalInteractive objects
                                    // in place.
                                    conditionalManager.conditionalInteractives.value = interactivesRef.element

                                    // Restore the stored answers of interactive layers
                                    val interactives = interactivesRef.element
                                    for ((key, interactive) in interactives) {
                                        when (interactive.type) {
                                            // A stored Poll answer is a Boolean: true selects
                                            // index 0, false index 1, and a missing or non-Boolean
                                            // value leaves no selection.
                                            StorylyLayerTypes.Poll.value -> {
                                                val answer = conditionalManager.pollStorage.value.get(key) as? Boolean
                                                interactive.selectedIndex = when (answer) {
                                                    true -> 0
                                                    false -> 1
                                                    else -> null
                                                }
                                            }
                                            StorylyLayerTypes.Quiz.value -> {
                                                // Quiz and ImageQuiz answers are stored as the
                                                // selected index itself; a value that is not an Int
                                                // becomes null. Other layer types keep their null
                                                // selection.
                                                interactive.selectedIndex = conditionalManager.quizStorage.value.get(key) as? Int
                                            }
                                            StorylyLayerTypes.ImageQuiz.value -> {
                                                interactive.selectedIndex = conditionalManager.imageQuizStorage.value.get(key) as? Int
                                            }
                                        }
                                    }
                                    conditionalManager.conditionalInteractives.value = interactives
                                    // Conditions are applied to every item, but only when at least
                                    // one conditional layer was found.
                                    if (conditionalManager.conditionalInteractives.value.isNotEmpty()) {
                                        for (group in groupItems) {
                                            for (item in group.items) {
                                                conditionalManager.applyConditions(item)
                                            }
                                        }
                                    }

                                    val finishCallback = FinishCallback(handler)
                                    val style = handler.feedData.value?.style
                                    // With a style present, completion is left to
                                    // FontFetchCallback, which is handed finishCallback; without a
                                    // style the item completes at once with code 3.
                                    if (style != null) {
                                        handler.fontManager.value.fetchFont(style.font, FontFetchCallback(handler, finishCallback))
                                    } else {
                                        finishCallback()
                                    }
                                } else {
                                    STRLog.debug("Data parse failed, storylyId is ${handler.widgetConfig().placement.token}, is local: false")
                                    handler.onLoadFailed("Data parse failed, token is ${handler.widgetConfig().placement.token}")
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
}
