/*
 * Fetches retail media ads and sends analytics events as suspend calls that run on an injectable
 * dispatcher, which is IO by default. Both calls pick a provider or factory by matching the config
 * type, then send requests through one shared executor. Fetched items are grouped by topic and
 * wrapped in a Success or Fail result. Tracking errors are only logged, so callers never see them.
 */
package com.fentavio.storyly.retailmedia

import android.content.Context
import androidx.annotation.Keep
import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig
import com.fentavio.storyly.core.config.placement.STRRetailMediaToolsConfig
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.retailmedia.model.RetailMediaAdsResult
import com.fentavio.storyly.retailmedia.model.RetailMediaEvent
import com.fentavio.storyly.retailmedia.model.RetailMediaRequest
import com.fentavio.storyly.retailmedia.network.RetailMediaProviderRequest
import com.fentavio.storyly.retailmedia.network.RetailMediaRequestExecutor
import com.fentavio.storyly.retailmedia.provider.retailmediatools.RetailMediaAnalyticsFactory
import com.fentavio.storyly.retailmedia.provider.retailmediatools.RetailMediaToolsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends one provider request and returns the response body.
 */
internal typealias NetworkRequestLambda = suspend (RetailMediaProviderRequest) -> String

/**
 * Public SDK API for retail media ad fetching.
 */
@Keep
class StorylyRetailMedia(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Built once from the application context and reused for every fetch and tracking request.
     */
    private val networkClient = RetailMediaRequestExecutor(
        context = context.applicationContext
    )

    /**
     * Fetches retail media ads for the given [requests] and returns them grouped by topic.
     */
    suspend fun getMedia(
        requests: List<String>,
        config: STRRetailMediaConfig
    ): RetailMediaAdsResult = withContext(ioDispatcher) {
        // A new provider is created on each call, and only STRRetailMediaToolsConfig has a branch.
        val provider = when (config) {
            is STRRetailMediaToolsConfig -> {
                RetailMediaToolsProvider()
            }
        }
        val retailMediaRequest = RetailMediaRequest(config, requests)
        // Any exception from the provider or the grouping becomes Fail, using the error's message
        // or a default text.
        runCatching {
            // The provider builds the network requests and hands each one to the shared executor
            // through this lambda.
            val allItems = provider.fetchMedia(retailMediaRequest) { networkClient.execute(it) }
            // Items with a null or empty topic are dropped. For example, topics "a", "b", "a" and
            // "" give {a=[item1, item3], b=[item2]}, with items kept in provider order.
            allItems.mapNotNull { item -> item.topic?.takeIf { it.isNotEmpty() }?.let { topic -> topic to item } }
                .groupBy({ it.first }, { it.second })
        }.fold(
            onSuccess = { result ->
                RetailMediaAdsResult.Success(result)
            },
            onFailure = { error ->
                RetailMediaAdsResult.Fail(
                    errorMessage = error.message ?: "Failed to fetch retail media ads."
                )
            }
        )
    }

    /**
     * Tracks a retail media analytics [event] for the given [config].
     */
    suspend fun trackEvent(
        event: RetailMediaEvent,
        config: STRRetailMediaConfig,
        trackingToken: String? = null
    ): Unit = withContext(ioDispatcher) {
        // Errors from building or executing the request are logged here rather than thrown.
        runCatching {
            when(config) {
                is STRRetailMediaToolsConfig -> {
                    val request = RetailMediaAnalyticsFactory.createAnalyticsRequest(
                        event = event,
                        config = config,
                        trackingToken = trackingToken
                    ) ?: run {
                        STRLog.error("Failed to create analytics request for event: ${event.name}")
                        // Leaves the whole withContext block, so nothing is sent and the onFailure
                        // log does not run.
                        return@withContext
                    }
                    networkClient.execute(request)
                }
            }
        }.onFailure { error ->
            STRLog.error("Failed to track retail media event: ${event.name}. ${error.message}")
        }
    }
}
