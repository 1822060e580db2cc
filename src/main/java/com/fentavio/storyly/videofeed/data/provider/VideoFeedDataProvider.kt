/*
 * Turns video feed widget data into group payloads for a listener and records load analytics along
 * the way. setData and hydrateProducts hand work to DataProcessingManager as queued jobs of
 * different STRQueueItemType values. When requestWidgetData receives finished group items, it logs
 * screen and load events at most once a day, using two storages. It then posts the load callback
 * to the main thread. After a WidgetData load with pending fallback products, it chains a fallback
 * update, then asks the host's product listener to hydrate them and, if web products changed, queues
 * one more product data update.
 */
package com.fentavio.storyly.videofeed.data.provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.core.util.extension.isToday
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.videofeed.analytics.AnalyticsTracker
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.VideoFeedDataPayload
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager
import com.fentavio.storyly.videofeed.data.managers.processing.GroupingProcessor
import com.fentavio.storyly.videofeed.data.managers.storage.LoadCompletedStatusStorage
import com.fentavio.storyly.videofeed.data.managers.storage.OnScreenStatusStorage
import com.fentavio.storyly.videofeed.ui.OpenStoryRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class VideoFeedDataProvider(
    internal val context: Context,
    ruleManager: STRWidgetRuleManager,
) : WidgetDataProvider(ruleManager) {

    /**
     * Created on first use, so no processing manager exists until data, products, a wishlist or a
     * request touches it.
     */
    internal val processingManager by lazy {
        DataProcessingManager(context, barConfig, tracker).apply {
            failCallback = LoadFailLambda { message ->
                Handler(Looper.getMainLooper()).post { listener?.onLoadFail(message) }
                CoroutineScope(Dispatchers.IO).launch { loadFailedFlow.emit(Unit) }
            }
            responseCallback = { groupItems, type, source, startTs -> requestWidgetData(groupItems, type, source, startTs) }
            metadataCallback = { data, size, type -> widgetDataFlow.value = UpdateData(data, size, type) }
        }
    }

    internal val widgetDataFlow: MutableStateFlow<UpdateData?> = MutableStateFlow(null)

    internal val statusFlow: MutableStateFlow<Any?> = MutableStateFlow(null)

    internal val eventFlow: MutableSharedFlow<Any?> = MutableSharedFlow()

    /**
     * Built on first access with whatever barConfig holds at that moment.
     */
    override val tracker: STRTracker by lazy {
        AnalyticsTracker(context)
    }

    /**
     * The two stores keep separate timestamps: this one is keyed by placement token,
     * requestStorage by request type plus token.
     */
    private val placementStorage by lazy { OnScreenStatusStorage(context) }
    private val requestStorage by lazy { LoadCompletedStatusStorage(context) }

    var renderer: OpenStoryRequest? = null
    override var listener: STRDataProviderListener? = null
    override var productListener: STRDataProviderProductListener? = null

    /**
     * Default config from an empty placement builder until a VideoFeedConfig is assigned, either
     * here or through config.
     */
    internal var barConfig: VideoFeedConfig
        by ConfigChangeObserver(
            VideoFeedConfig(STRPlacementConfig.Builder().build("")),
            this
        )

    override var config: STRWidgetConfig
        get() = barConfig
        set(value) {
            // Any other STRWidgetConfig is silently dropped, so the getter keeps returning the
            // previous barConfig.
            if (value is VideoFeedConfig) {
                barConfig = value
            }
        }

    override fun setData(data: InternalWidgetData) {
        // Data is loaded before the WidgetData job is queued.
        processingManager.loadWidgetData(data)
        processRequest(type = STRQueueItemType.WidgetData)
    }

    override fun hydrateProducts(products: List<STRProductItem>) {
        // Grouping runs later inside the queued job, with GroupingProcessor as receiver, not at
        // call time.
        processRequest(type = STRQueueItemType.ProductDataUpdate, cb = {
            groupProducts(products)
        })
    }

    override fun hydrateWishlist(products: List<STRProductInformation>) {
        // A null list does nothing; return@forEach skips null entries or null productIds and
        // continues with the next element.
        products.forEach { product ->
            processingManager.productStateManager.fallbackIds.value.add(product.productId ?: return@forEach)
        }
    }

    fun requestWidgetData(
        groupItems: List<StorylyGroupItem>,
        type: STRQueueItemType,
        source: ResponseDataSource,
        startTs: Long
    ) {
        val placementToken = barConfig.placement.token

        // OnScreen is tracked at most once a day per placement
        val lastPlacementRequest = placementStorage.getValue(placementToken) as? Long
        // A missing or non-Long stored value counts as not today, so the first request on a device
        // always tracks OnScreen.
        if (!(lastPlacementRequest?.isToday ?: false)) {
            placementStorage.putValue(placementToken, System.currentTimeMillis())
            tracker.trackAsync(EventRequest(AnalyticsEvent2.OnScreen, null, null))
        }

        // LoadCompleted is tracked at most once a day per request type and placement
        val requestKey = "${type.name}|${placementToken}"
        // For example, type WidgetData and token "abc" give the key "WidgetData|abc".
        val lastRequest = requestStorage.getValue(requestKey) as? Long
        if (!(lastRequest?.isToday ?: false)) {
            val requestToken = requestKey
            // Stores the request start time, whereas placementStorage stores the current time.
            requestStorage.putValue(requestToken, startTs)

            tracker.trackAsync(
                EventRequest(
                    AnalyticsEvent2.LoadCompleted,
                    null,
                    null,
                    extraPayload = buildJsonObject {
                        put("d_s", source.raw)
                        put("r_t", type.name)
                        // Elapsed milliseconds since startTs; a startTs 1500 ms ago puts 1500.
                        put("p_d", System.currentTimeMillis() - startTs)
                    }
                )
            )
        }
        // onLoad runs on the main thread after this method returns, so the product jobs queued
        // below may start before the listener is notified.
        Handler(Looper.getMainLooper()).post {
            notifyListener(groupItems, source)
        }
        // Checks a copied snapshot of fallbackProducts. Limiting this to WidgetData keeps the
        // ProductDataUpdate chained from processProductInfos from triggering it again.
        if (processingManager.productStateManager.productInfos.sync { it.toList() }.isNotEmpty() &&
            type == STRQueueItemType.WidgetData
        ) {
            processProductInfos()
        }
    }

    private fun processRequest(
        type: STRQueueItemType,
        cb: (GroupingProcessor.() -> Unit)? = null,
        onProcessed: ((Boolean) -> Unit)? = null
    ) {
        // Forwards the job's web-products-updated flag to onProcessed, if one was given.
        processingManager.enqueue(type, cb) { webProductsUpdated ->
            onProcessed?.invoke(webProductsUpdated)
        }
    }

    private fun processProductInfos() {
        // The second update is queued only when the fallback job reports changed web products.
        // When the fallback job ends, the host is asked (onHydration) for the products it lists.
        processRequest(type = STRQueueItemType.ProductFallbackUpdate, onProcessed = { webProductsUpdated ->
            HydrationLambda(this).invoke()
            if (webProductsUpdated) {
                processRequest(type = STRQueueItemType.ProductDataUpdate)
            }
        })
    }

    private fun notifyListener(groupItems: List<StorylyGroupItem>, source: ResponseDataSource) {
        // Nothing happens with no listener; every group item is converted before the single onLoad
        // call.
        listener?.onLoad(
            VideoFeedDataPayload(
                groupItems.map { it.toVideoFeedGroup() }
            ),
            source.dataSource
        )
    }

}
