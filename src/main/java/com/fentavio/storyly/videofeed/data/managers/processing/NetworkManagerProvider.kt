/*
 * Builds a network manager on the processing manager's context and dispatcher and wires its two
 * callbacks into the processing pipeline. Both callbacks branch on the type of the queue item
 * being processed, so the queue manager must have that item set before a response arrives. On
 * success, only product fallback responses are handled: the JSON is decoded into products, stored
 * by group in the product state, and the state moves to Processed. Any failure ends in an error
 * report.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager
import com.fentavio.storyly.coreinternal.data.model.FallbackProductData
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class NetworkManagerProvider(private val manager: DataProcessingManager) : () -> STRNetworkManager {
    override fun invoke(): STRNetworkManager {
        return STRNetworkManager(
            manager.context,
            manager.dispatcher
        ).apply {
            onNetworkResponseReady = {
                STRLog.debug("Network response is ready for processing...")

                // A null processing item, or any type other than ProductFallback, falls into the
                // empty branch and leaves the state unchanged.
                when (manager.queueManager.processing?.type) {
                    STRQueueItemType.ProductFallbackUpdate -> {
                        STRLog.debug("Starting to process product fallback data...")
                        when {
                            manager.config.placement.token.isEmpty() -> manager.notifyError("Please set token to a valid value. token is ${manager.config.placement.token}")
                            // When products are already present they are kept, the response is not
                            // parsed, and processing is simply marked done.
                            manager.productStateManager.productMap.value.isNotEmpty() -> manager.processQueue()
                            else -> {
                                // A null body and a decoding exception both give null, which is
                                // then reported below as a parse failure.
                                val data = it.data?.let { data: String ->
                                    try {
                                        manager.json.decodeFromString(
                                            FallbackProductData.serializer(),
                                            data
                                        )
                                    } catch (t: Exception) {
                                        t.printStackTrace()
                                        null
                                    }
                                }
                                if (data == null) {
                                    manager.notifyError("Storyly product data parse failed")
                                } else {
                                    STRLog.debug("Successfully parsed product fallback data, product count: ${data.products?.size}")

                                    manager.productStateManager.apply {
                                        // Products are grouped by group id, so products with ids
                                        // A, A and B become a map of A to two items and B to one;
                                        // a null product list leaves the map untouched.
                                        data.products
                                            ?.map { product -> product.toSTRProductItem() }
                                            ?.groupBy { STRProductItem -> STRProductItem.productGroupId }
                                            ?.let { hashMap -> productMap.value = hashMap }

                                        // Runs after the map is set, so the widget's group items
                                        // are updated against the new products.
                                        updateProducts(manager.rawWidgetData.value?.groupItems)
                                    }
                                    manager.webProductsUpdated = true

                                    manager.processQueue()
                                }
                            }
                        }

                    }
                    else -> {}
                }
            }

            onNetworkResponseFail = { errorMessage ->
                when (manager.queueManager.processing?.type) {
                    // Only widget data failures send an analytics event, which carries the network
                    // error message.
                    STRQueueItemType.WidgetData -> manager.tracker.trackAsync(
                        EventRequest(
                            AnalyticsEvent2.ParseFailed, null, null, extraPayload = buildJsonObject {
                                put("error", "NetworkFailed:$errorMessage")
                            }
                        )
                    )
                    else -> {
                    }
                }
                // Every failure ends in an error report, whatever the item type.
                manager.notifyError(errorMessage)
            }
        }
    }
}
