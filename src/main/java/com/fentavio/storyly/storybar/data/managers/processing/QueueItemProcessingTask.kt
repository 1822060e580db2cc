/*
 * Runs one queue item for a DataProcessor, picking its action from the item's type and handing
 * control back through processQueue when it finishes or has nothing to do. Widget data goes
 * through processStoryData, which parses and maps the payload, stores it, saves settings
 * parameters, loads products and rebuilds conditional layer state with stored answers. It then
 * runs retail media processing and resumes the queue only after the style font is handled. A
 * product fallback item instead starts a network request, and the callbacks set up in
 * NetworkManagerFactory resume the queue once the response arrives.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItem
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.data.WidgetData2
import com.fentavio.storyly.storybar.data.managers.conditional.ConditionalEntry
import com.fentavio.storyly.storybar.data.managers.conditional.ConditionalTarget
import com.fentavio.storyly.storybar.data.managers.network.NetworkRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Records the start time on the processor before dispatching. Item types not listed fall into the
 * empty branch and do not resume the queue.
 */
internal suspend fun CoroutineScope.processQueueItem(queueItem: STRQueueItem, processor: DataProcessor) {
    STRLog.debug("Data processing started for ${queueItem.type.name}")
    processor.lastUpdateTime = System.currentTimeMillis()

    when (queueItem.type) {
        STRQueueItemType.WidgetData -> {
            val widgetData = processor.receivedWidgetData.value
            // When no widget data has been received, processing ends with processQueue(2) instead
            // of the 3 passed after successful steps.
            if (widgetData == null) {
                processor.processQueue(false)

                return
            }

            processStoryData(processor, widgetData)
        }
        STRQueueItemType.ProductFallbackUpdate -> {
            val productStore = processor.productStore.value
            // A fallback request is needed only when product ids are known but no product groups
            // are loaded. For example, ids [p1, p2] with empty groups trigger the request, while
            // empty ids or any loaded group skip it.
            val isProductFallbackNeeded = productStore.productIds.value.isNotEmpty() && productStore.productGroups.value.isEmpty()
            if (isProductFallbackNeeded) {
                // The queue is not resumed here; the response callback from NetworkManagerFactory
                // calls processQueue, and its failure callback calls onError.
                processor.networkManager.value.startNetworkRequest(
                    NetworkRequest(
                        processor.context,
                        processor.getConfig().placement,
                        processor.productStore.value.productIds.value.toList()
                    )
                )
            } else {
                STRLog.debug("There are no products to fallback")
                processor.processQueue(false)
            }
        }
        STRQueueItemType.SeenStateUpdate -> {
            STRLog.debug("Refreshing seen state...")
            // Nothing is recomputed in this step; it only chooses which value to pass to
            // processQueue, depending on whether group data exists.
            if (processor.storyGroupsData.value == null) {
                processor.processQueue(false)
            } else {
                processor.processQueue()
            }
        }
        STRQueueItemType.ProductDataUpdate -> {
            STRLog.debug("Starting to hydrate products...")
            processor.productStore.value.loadProducts(processor.storyGroupsState.value?.storyGroups)
            processor.processQueue()
        }
        STRQueueItemType.ConditionalDataUpdate -> {
            processor.processQueue()
        }
        STRQueueItemType.RetailMediaUpdate -> {
            processor.processQueue()
        }
        else -> {}
    }
}

/**
 * On success the queue resumes through the font step at the end. On an empty token or a failed
 * parse it ends with onError, and the queue is not resumed here.
 */
private fun processStoryData(processor: DataProcessor, widgetData: InternalWidgetData) {
    STRLog.debug("Starting to process Storyly Data, is local: false")
    // The reset runs before any check, so it happens even when the token check or the parsing
    // below fails.
    processor.reset()

    if (processor.getConfig().placement.token.isEmpty()) {
        STRLog.debug("Cannot process storyly data storyly id is empty, is local: false")
        processor.onError("Please set token to a valid value. token is ${processor.getConfig().placement.token}")
        return
    }

    // Decoding and mapping share one try block. Any exception becomes null plus a ParseFailed
    // event whose error is the payload source, a colon and the exception message.
    val storylyData: WidgetData2? = try {
        val parsedData = processor.json.value.decodeFromJsonElement(WidgetData2.serializer(), widgetData.data.rawData)
        val mappedData = processor.dataMapper.value.bind(processor.getConfig(), parsedData)
        processor.tracker.widgetId = widgetData.data.id
        processor.tracker.widgetType = widgetData.data.type
        // Per-item parse errors do not fail the whole payload. Their messages are joined with
        // commas and tracked, and the mapped data is still used.
        mappedData.parseErrors?.let { parseErrors ->
            val errorMessages = parseErrors.map { it.value.message.toString() }.joinToString(", ")
            STRLog.error("ParseFailed StorylyGroupItems: $errorMessages")
            processor.tracker.trackAsync(
                StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.ParseFailed, null, null,
                    payload = buildJsonObject {
                        put("error", widgetData.source.raw + ":" + errorMessages)
                    }
                )
            )
        }
        mappedData
    } catch (e: Exception) {
        e.printStackTrace()
        processor.tracker.trackAsync(
            StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.ParseFailed, null, null,
                payload = buildJsonObject {
                    put("error", widgetData.source.raw + ":" + e.localizedMessage)
                }
            )
        )
        null
    }

    if (storylyData != null) {
        STRLog.debug("Successfully parsed storyly data, is local: false")
        processor.widgetData.value = widgetData
        processor.previousWidgetData.value = widgetData
        processor.storyGroupsState.value = storylyData

        // Parameters are stored as "key-value/" pairs, skipping empty keys or values
        val token = processor.getConfig().placement.token
        // For example, parameters {a: 1, b: empty, c: 2} produce a-1/c-2/. With no parameters, an
        // empty string is stored for the token.
        var parameters = ""
        storylyData.settings?.parameters?.let { settingsParameters ->
            for ((key, value) in settingsParameters) {
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    parameters = parameters + key + '-' + value + '/'
                }
            }
        }
        processor.storageManager.value.storeParameters(token, parameters)
        processor.productStore.value.loadProducts(storylyData.storyGroups)

        // Collect conditional layers with the stories that contain them
        val conditionalManager = processor.conditionalManager.value
        var conditionalEntries: MutableMap<String, ConditionalEntry> = LinkedHashMap()
        // Starts from a copy of the existing entries taken inside sync, so entries from earlier
        // payloads are kept. The shared state is replaced by assignment below rather than changed
        // in place.
        conditionalManager.conditionalStates.sync { conditionalEntries = it.toMutableMap() }
        for (storyGroup in storylyData.storyGroups) {
            for (story in storyGroup.stories) {
                val layerGroups = story.layers ?: continue
                for (layerGroup in layerGroups) {
                    for (layer in layerGroup) {
                        // A layer id found in several stories keeps a single entry, and its
                        // targets collect every group and story pair that contains it. The entry's
                        // type comes from whichever layer first created it.
                        if (!conditionalEntries.containsKey(layer.layerId)) {
                            conditionalEntries[layer.layerId] = ConditionalEntry(layer.type, null, LinkedHashSet())
                        }
                        conditionalEntries[layer.layerId]?.targets?.add(ConditionalTarget(storyGroup.id, story.id))
                    }
                }
            }
        }
        conditionalManager.conditionalStates.value = conditionalEntries

        // Restore stored answers of the conditional layers
        val entries = conditionalEntries
        // Answers are written onto the entry objects themselves, so the map assigned above already
        // holds them. Entries of other types keep their current answer.
        for ((key, entry) in entries) {
            when (entry.type) {
                "poll" -> {
                    // Polls store a Boolean: true becomes answer 0 and false becomes 1, while a
                    // missing or non-Boolean value sets the answer to null.
                    val storedAnswer = conditionalManager.pollStorage.value.sharedPreferences.value.all[key] as? Boolean
                    entry.answer = when (storedAnswer) {
                        true -> 0
                        false -> 1
                        else -> null
                    }
                }
                "quiz" -> {
                    // Quiz answers are read as Int; a missing or differently typed value sets the
                    // answer to null.
                    entry.answer = conditionalManager.quizStorage.value.sharedPreferences.value.all[key] as? Int
                }
                "image_quiz" -> {
                    entry.answer = conditionalManager.imageQuizStorage.value.sharedPreferences.value.all[key] as? Int
                }
            }
        }
        conditionalManager.conditionalStates.value = entries
        // Conditions are applied to every story only when at least one conditional entry exists.
        if (conditionalManager.conditionalStates.value.isNotEmpty()) {
            for (storyGroup in storylyData.storyGroups) {
                for (story in storyGroup.stories) {
                    conditionalManager.applyConditions(story)
                }
            }
        }

        processor.retailMediaManager.value.requestMediaFor(storylyData, processor.getConfig().placement.retailMedia)
        // onFontReady is handed to FontFetchCallback when the stored data has a style; without a
        // style it runs at once, so the queue still resumes.
        val onFontReady: () -> Unit = { processor.processQueue() }
        val style = processor.storyGroupsState.value?.style
        if (style != null) {
            processor.fontManager.value.fetchFont(style.fontData, FontFetchCallback(processor, onFontReady))
        } else {
            onFontReady()
        }
    } else {
        STRLog.debug("Data parse failed, storylyId is ${processor.getConfig().placement.token}, is local: false")
        processor.onError("Data parse failed, token is ${processor.getConfig().placement.token}")
    }
}
