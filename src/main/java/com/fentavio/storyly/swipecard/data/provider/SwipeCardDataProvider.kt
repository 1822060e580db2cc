/*
 * Takes widget data and product hydration requests and hands them to one lazily built
 * SwipeCardProcessor, launching every call as a coroutine on that processor's own scope. The
 * config property accepts only SwipeCardWidgetConfig values. The processor is built from whatever
 * swipeCardConfig holds when it is first accessed. Its size, processing and error callbacks all
 * point back at this provider, and processingFlow and resultFlow are state flows that start at
 * null.
 */
package com.fentavio.storyly.swipecard.data.provider

import android.content.Context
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
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.swipecard.analytics.SwipeCardTracker
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.data.managers.processing.QueueItemEnqueuer
import com.fentavio.storyly.swipecard.data.managers.processing.SwipeCardProcessor
import com.fentavio.storyly.swipecard.data.managers.processing.WidgetDataUpdate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class SwipeCardDataProvider(
    val context: Context,
    ruleManager: STRWidgetRuleManager
) : WidgetDataProvider(ruleManager) {
    /**
     * Starts from a default config built from a fresh STRPlacementConfig builder; writes go
     * through SwipeCardConfigObserver, which is handed this provider.
     */
    internal var swipeCardConfig: SwipeCardWidgetConfig by SwipeCardConfigObserver(
        SwipeCardWidgetConfig(
            STRPlacementConfig.Builder().build("")
        ),
        this
    )

    // Only swipe card configs are accepted; anything else is ignored.
    override var config: STRWidgetConfig
        get() = swipeCardConfig
        set(value) {
            // Any other config type returns early, so the previously held swipe config stays in
            // place.
            val swipeConfig = value as? SwipeCardWidgetConfig ?: return
            swipeCardConfig = swipeConfig
        }

    override val tracker: STRTracker by lazy { SwipeCardTracker(context) }
    /**
     * Created on first access; every later setData, hydrateProducts or processing request shares
     * this instance and its scope, and the config it captured at that moment.
     */
    val processingManager by lazy {
        SwipeCardProcessor(
            context = context,
            config = swipeCardConfig,
            tracker = tracker
        ).apply {
            sizeCallback = UpdateDataAction(this@SwipeCardDataProvider)
            processingCallback = FallbackUpdateAction(this@SwipeCardDataProvider)
            errorCallback = LoadFailureHandler(this@SwipeCardDataProvider)
        }
    }
    /**
     * A StateFlow keeps only its latest value and starts at null, so collectors first see null
     * until something is assigned.
     */
    val processingFlow = MutableStateFlow<SwipeCardWidgetConfig?>(null)
    val resultFlow = MutableStateFlow<UpdateData?>(null)

    override var listener: STRDataProviderListener? = null
    override var productListener: STRDataProviderProductListener? = null

    /**
     * Two coroutines are launched on the same processor scope: the data update first, then a
     * WidgetData processing request.
     */
    override fun setData(data: InternalWidgetData) {
        val processor = processingManager
        processor.scope.value.launch {
            WidgetDataUpdate(processor, data).invoke()
        }
        requestProcessing(STRQueueItemType.WidgetData)
    }

    override fun hydrateProducts(products: List<STRProductItem>) {
        requestProcessing(STRQueueItemType.ProductDataUpdate, ProductGroupingTask(products, this))
    }

    override fun hydrateWishlist(products: List<STRProductInformation>) {
    }

    /**
     * Both actions default to null; only hydrateProducts passes a product action, and only
     * FallbackUpdateAction passes a completion action.
     */
    internal fun requestProcessing(
        type: STRQueueItemType,
        productAction: ProductGroupingTask? = null,
        completionAction: SwipeCardLoadTask? = null
    ) {
        val processor = processingManager
        STRLog.debug("SwipeCard: Data processing requested, type: ${type.name}")
        processor.scope.value.launch {
            QueueItemEnqueuer(processor, type, productAction, completionAction)()
        }
    }
}
