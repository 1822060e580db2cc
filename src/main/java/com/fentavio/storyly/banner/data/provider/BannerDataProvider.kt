/*
 * Hands banner widget data and product information to a lazily created processing manager as
 * coroutine jobs, then delivers the finished items to the listener as banner slides on the main
 * thread. Every entry point reads `processingManager.value`, so the manager and its scope come
 * into being on the first call. The product state manager behind `productStateLazy` is state shared by
 * the processing jobs, the wishlist update and the fallback check in `publishItems`. `setData`
 * launches the data update job before it enqueues widget data processing. `publishItems` may then
 * queue a product fallback update.
 */
package com.fentavio.storyly.banner.data.provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerDataPayload
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerSlide
import com.fentavio.storyly.banner.data.managers.processing.EnqueueQueueItemJob
import com.fentavio.storyly.banner.data.managers.processing.WidgetDataUpdateJob
import com.fentavio.storyly.banner.data.managers.processing.WidgetProcessingManager
import com.fentavio.storyly.banner.data.managers.product.ProductInformationMapper
import com.fentavio.storyly.banner.data.managers.product.ProductStateManager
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class BannerDataProvider(
    @JvmField val context: Context,
    ruleManager: STRWidgetRuleManager,
) : WidgetDataProvider(ruleManager) {

    /**
     * Starts from a config built on a default placement, and every assignment goes through
     * `ConfigObserver` with this provider.
     */
    internal var bannerConfig: BannerWidgetConfig by ConfigObserver(
        BannerWidgetConfig(STRPlacementConfig.Builder().build("")),
        this,
    )

    // Only banner configs are accepted; anything else is ignored.
    override var config: STRWidgetConfig
        get() = bannerConfig
        set(value) {
            (value as? BannerWidgetConfig)?.let { bannerConfig = it }
        }

    override var listener: STRDataProviderListener? = null
    override var productListener: STRDataProviderProductListener? = null

    /**
     * Built by `ProcessingFactory(this)` on first access and reused after that, so all jobs share
     * one manager and one scope.
     */
    internal val processingManager: Lazy<WidgetProcessingManager> = lazy(ProcessingFactory(this))
    internal val itemsFlow: MutableStateFlow<UpdateData?> = MutableStateFlow(null)
    internal val configFlow: MutableStateFlow<BannerWidgetConfig?> = MutableStateFlow(null)
    internal val eventFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    /**
     * Created on first use through `AnalyticsFactory` with this provider.
     */
    override val tracker: STRTracker by lazy(AnalyticsFactory(this))

    /**
     * Only launches a job and returns at once, so processing happens later on the manager's scope.
     */
    private fun enqueue(
        type: STRQueueItemType,
        resetCallback: ProductGroupingAction? = null,
        callback: ProductHydrator? = null,
    ) {
        val manager = this.processingManager.value
        // The optional hydrator is wrapped in `ResetThenCallback`, and that wrapper is what the
        // job receives. `resetCallback` is passed to the job without change.
        val action = ResetThenCallback(callback, this)

        STRLog.debug("Data processing requested, type: ${type.name}")
        manager.scopeLazy.value.launch { EnqueueQueueItemJob(manager, type, resetCallback, action).run() }
    }

    override fun hydrateProducts(products: List<STRProductItem>) {
        // The products travel inside a `ProductGroupingAction` given as the reset callback, not as
        // the completion callback.
        enqueue(STRQueueItemType.ProductDataUpdate, ProductGroupingAction(products, this))
    }

    override fun setData(data: InternalWidgetData) {
        val manager = this.processingManager.value
        // This job is launched before the `WidgetData` queue item, on the same scope.
        manager.scopeLazy.value.launch { WidgetDataUpdateJob(manager, data).run() }
        enqueue(STRQueueItemType.WidgetData)
    }

    /**
     * Adds each non-null product id to the shared `visibleIds` set. Null entries and entries
     * without an id are skipped. Nothing is queued, so the change is only seen by later
     * processing.
     */
    override fun hydrateWishlist(products: List<STRProductInformation>) {
        val manager = this.processingManager.value
        for (info in products) {
            val state = manager.productStateLazy.value
            val id = info?.productId
            if (id != null) {
                state.visibleIds.value.add(id)
            }
        }
    }

    fun publishItems(
        items: List<BannerItem>,
        type: STRQueueItemType,
        source: ResponseDataSource,
    ) {
        // The listener is read when the posted block runs on the main thread, not when it is
        // posted. If the listener is null by then, the items are dropped.
        Handler(Looper.getMainLooper()).post {
            listener?.let {
                val slides = ArrayList<BannerSlide>(items.size)
                for (item in items) {
                    slides.add(item.toBannerSlide())
                }
                it.onLoad(
                    BannerDataPayload(slides),
                    source.dataSource,
                )
                return@post
            }
        }

        // Fresh widget data with pending product ids needs a fallback product update.
        val state = processingManager.value.productStateLazy.value
        // This check runs on the calling thread just after the post, so it does not wait for
        // `onLoad`. Product updates never trigger it, because of the type condition.
        if (state.selectedIds.sync(ProductInformationMapper).isNotEmpty() && type == STRQueueItemType.WidgetData) {
            enqueue(STRQueueItemType.ProductFallbackUpdate, callback = ProductHydrator(this))
        }
    }
}
