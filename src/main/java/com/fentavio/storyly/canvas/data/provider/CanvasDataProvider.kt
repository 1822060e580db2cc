/*
 * Connects the canvas widget's config, data and product inputs to a shared processing manager and
 * reports the results to listeners. Data and product updates become queue items, which are
 * enqueued on the manager's coroutine scope. The manager calls back through listeners that
 * ProcessingManagerFactory wires to this provider. One of those callbacks ends in onDataReady,
 * which posts the load to the main thread. Config assignments pass through ConfigObserver, which
 * forwards them to the tracker and configFlow. The processing manager is created on first use and
 * takes canvasConfig and tracker as they are at that moment.
 */
package com.fentavio.storyly.canvas.data.provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.canvas.config.CanvasWidgetConfig
import com.fentavio.storyly.canvas.data.CanvasDataPayload
import com.fentavio.storyly.canvas.data.managers.processing.QueueItemEnqueuer
import com.fentavio.storyly.canvas.data.managers.processing.WidgetDataUpdateTask
import com.fentavio.storyly.canvas.data.managers.product.ProductInformationMapper
import com.fentavio.storyly.canvas.data.model.CanvasData
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CanvasDataProvider(
    context: Context,
    ruleManager: STRWidgetRuleManager,
) : WidgetDataProvider(ruleManager) {

    /**
     * Assigning a config that is not a CanvasWidgetConfig changes nothing. A CanvasWidgetConfig is
     * stored through the observing delegate, so it triggers ConfigObserver.
     */
    override var config: STRWidgetConfig
        get() = canvasConfig
        set(value) {
            (value as? CanvasWidgetConfig)?.let { canvasConfig = it }
        }

    internal val context = context

    /**
     * The initial value does not pass through afterChange, so nothing reaches the tracker or
     * configFlow until a config is assigned.
     */
    private val configDelegate = ConfigObserver(
        initialValue = CanvasWidgetConfig(STRPlacementConfig.Builder().build("")),
        owner = this
    )

    internal var canvasConfig: CanvasWidgetConfig by configDelegate

    override var listener: STRDataProviderListener? = null
    override var productListener: STRDataProviderProductListener? = null

    /**
     * Created on first access. The factory wires the update, response and error callbacks back to
     * this provider.
     */
    internal val processingManager = lazy(ProcessingManagerFactory(this))

    /**
     * Stays null until UpdateDataHandler publishes the first snapshot.
     */
    internal val updateDataFlow = MutableStateFlow<UpdateData?>(null)
    /**
     * Stays null until a config with a non-blank token is assigned.
     */
    internal val configFlow = MutableStateFlow<CanvasWidgetConfig?>(null)

    override val tracker: STRTracker by lazy(AnalyticsFactory(this))

    /**
     * Grouping is not done here. It is passed as the onProcess callback of the enqueued
     * ProductDataUpdate item.
     */
    override fun hydrateProducts(products: List<STRProductItem>) {
        dispatchProcessing(STRQueueItemType.ProductDataUpdate, onProcess = ProductGroupingTask(products, this))
    }

    /**
     * Starts the data update task and the WidgetData enqueue as two separate coroutines on the
     * same scope. Their relative order therefore depends on that scope's dispatcher.
     */
    override fun setData(data: InternalWidgetData) {
        val pm = processingManager.value
        pm.scope.value.launch {
            with(WidgetDataUpdateTask(pm, data)) {
                invoke()
            }
        }
        dispatchProcessing(type =  STRQueueItemType.WidgetData)
    }

    override fun hydrateWishlist(products: List<STRProductInformation>) {
        // No action
    }

    /**
     * Returns before the item is queued, because the enqueue happens inside a launched coroutine.
     * onProcess and onFail are only handed on to QueueItemEnqueuer.
     */
    private fun dispatchProcessing(
        type: STRQueueItemType,
        onProcess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null,
    ) {
        val pm = processingManager.value
        STRLog.debug("Canvas: Data processing requested, type: ${type.name}")
        pm.scope.value.launch {
            with(QueueItemEnqueuer(pm, type, onProcess, onFail)) {
                enqueue()
            }
        }
    }

    /**
     * Items without a product are reported with null products; a null canvasData yields an empty
     * payload.
     */
    private fun notifyLoad(canvasData: CanvasData?, source: ResponseDataSource) {
        // Runs on the main thread through onDataReady. The listener is read when the post runs, so
        // a listener cleared before then receives nothing.
        listener?.onLoad(
            CanvasDataPayload(
                canvasData?.items?.map {
                    it.toCanvasItem()
                } ?: emptyList()
            ),
            source.dataSource
        )
    }

    /**
     * Posts the load notification first, then checks the selected products on the calling thread.
     * For example, a WidgetData response with two selected ids queues a ProductFallbackUpdate
     * whose failure path runs HydrationTask. A ProductDataUpdate response, or no selected ids,
     * queues nothing.
     */
    internal fun onDataReady(canvasData: CanvasData?, type: STRQueueItemType, source: ResponseDataSource) {
        Handler(Looper.getMainLooper()).post {
            notifyLoad(canvasData,source)
        }
        // Only whether this mapped list is empty matters here.
        val productList = processingManager.value.productState.value.selectedProductIds.sync(
            ProductInformationMapper
        )
        if(productList.isNotEmpty() && type == STRQueueItemType.WidgetData) {
            dispatchProcessing(STRQueueItemType.ProductFallbackUpdate, onFail = HydrationTask(this))
        }
    }
}
