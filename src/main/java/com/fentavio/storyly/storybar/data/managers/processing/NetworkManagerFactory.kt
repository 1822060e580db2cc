/*
 * Builds the network manager a DataProcessor uses and wires its success and failure callbacks back
 * into that processor. A successful response is acted on only while the queue is processing a
 * product fallback item. In that case it checks the placement token, decodes the body as fallback
 * product data, groups the products into the product store, reloads products for the current story
 * groups and resumes the queue. A failure goes to the processor's onError. When the current item
 * is widget data, the failure is also tracked as a parse-failure analytics event. Each invoke call
 * creates a new manager with these callbacks.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager
import com.fentavio.storyly.coreinternal.data.model.FallbackProductData
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Acts as a function type, so every invocation returns a new STRNetworkManager built from the same
 * processor's context and dispatcher.
 */
internal class NetworkManagerFactory(
    private val storyBar: DataProcessor
) : () -> STRNetworkManager {

    override fun invoke(): STRNetworkManager {
        return STRNetworkManager(storyBar.context, storyBar.dispatcher.value).apply {
            // A response that arrives while the queue is processing any other item type is
            // ignored, so no error is raised and the queue is not resumed from here.
            onNetworkResponseReady = { networkResponse ->
                val internalData = networkResponse.data
                STRLog.debug("Network response is ready for processing...")
                if (storyBar.queueManager.value.processing?.type == STRQueueItemType.ProductFallbackUpdate) {
                    STRLog.debug("Starting to process product fallback data...")
                    // An empty token stops processing with an error, and the queue is not resumed.
                    if (storyBar.getConfig().placement.token.isEmpty()) {
                        storyBar.onError("Please set token to a valid value. token is ${storyBar.getConfig().placement.token}")
                    } else if (storyBar.productStore.value.productGroups.value.isEmpty()) {
                        // A null body and a decoding exception both become null, so either one
                        // ends in the single parse-failed error below.
                        val productData: FallbackProductData? = try {
                            if (internalData != null) {
                                storyBar.json.value.decodeFromString(FallbackProductData.serializer(), internalData)
                            } else {
                                null
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            null
                        }
                        if (productData == null) {
                            storyBar.onError("Storyly product data parse failed")
                        } else {
                            STRLog.debug("Successfully parsed product fallback data, product count: ${productData.products?.size}")
                            // Groups items by productGroupId: three items with ids g1, g1 and g2
                            // become {g1: two items, g2: one item}. A null product list leaves the
                            // existing groups untouched.
                            val productList = productData.products?.map { it.toSTRProductItem() }
                                ?.groupBy { it.productGroupId }

                            with(storyBar.productStore.value.productGroups) {
                                if (productList != null) {
                                    value = productList
                                }
                            }

                            // Reloads products against the current story groups after the groups
                            // are assigned above, so this call must stay after that assignment.
                            storyBar.productStore.value.loadProducts(storyBar.storyGroupsState.value?.storyGroups)

                            storyBar.processQueue()
                        }
                    } else {
                        storyBar.processQueue()
                    }
                }
            }

            // Failures of every queue item type reach onError, but only widget data failures are
            // also tracked, with the message prefixed by NetworkFailed:.
            onNetworkResponseFail = { message ->
                if (storyBar.queueManager.value.processing?.type == STRQueueItemType.WidgetData) {
                    storyBar.tracker.trackAsync(
                        StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.ParseFailed, null, null,
                            payload = buildJsonObject {
                                put("error", "NetworkFailed:$message")
                            }
                        )
                    )
                }
                storyBar.onError(message)
            }
        }
    }
}
