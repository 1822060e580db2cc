/*
 * Data provider of one story bar widget: it hands the placement's widget data to the data pipeline,
 * reports the processed groups to the host (onLoad / onLoadFail) and to the widget (storyBarData),
 * and takes the host's product and wishlist hydration.
 */
package com.fentavio.storyly.storybar.data.provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.storybar.analytics.StoryBarTracker
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarDataPayload
import com.fentavio.storyly.storybar.data.managers.processing.DataProcessor
import com.fentavio.storyly.storybar.data.managers.processing.StoryBarDataManager
import com.fentavio.storyly.storybar.ui.model.OpenStoryRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

internal class StoryBarDataProvider(
    val context: Context,
    ruleManager: STRWidgetRuleManager
) : WidgetDataProvider(ruleManager) {

    override var config: STRWidgetConfig
        get() = storyBarDataManager.processor.config
        set(value) {
            if (value is StoryBarConfig) {
                tracker.config = value.placement
                storyBarDataManager.processor.config = value
            }
        }

    /**
     * The story bar config; the pipeline holds it, so a new config reaches processing at once.
     */
    val storyBarConfig: StoryBarConfig
        get() = storyBarDataManager.processor.getConfig()

    override var listener: STRDataProviderListener? = null
    override var productListener: STRDataProviderProductListener? = null

    override val tracker: STRTracker by lazy { StoryBarTracker(context) }

    val storyBarDataManager: StoryBarDataManager by lazy {
        StoryBarDataManager(
            DataProcessor(context, StoryBarConfig(STRPlacementConfig.Builder().build("")), tracker).apply {
                widgetDataListener = { groups, type, source, _ ->
                    val payload = StoryBarDataPayload(groups.map { it.toStoryGroup() })
                    Handler(Looper.getMainLooper()).post { listener?.onLoad(payload, source.dataSource) }
                    // New content naming products: the host may hydrate them in its answer; when it
                    // does not, they come from the product fallback.
                    val productIds = productStore.value.productIds.value
                    if (type == STRQueueItemType.WidgetData && productIds.isNotEmpty()) {
                        Handler(Looper.getMainLooper()).post {
                            hostHydrated = false
                            productListener?.onHydration(productIds.map { STRProductInformation(it.productId, it.productGroupId) })
                            if (!hostHydrated) storyBarDataManager.enqueue(STRQueueItemType.ProductFallbackUpdate)
                        }
                    }
                }
                widgetDataFailListener = WidgetDataFailListener { message ->
                    Handler(Looper.getMainLooper()).post { listener?.onLoadFail(message) }
                }
                storyGroupsUpdateListener = { data, size, type ->
                    storyBarDataManager.groupItemsState.value = data?.storyGroups
                    storyBarDataState.value = StoryBarData(
                        data?.let { StoryBarContent(it.storyGroups, it.style) }, size, type
                    )
                }
            }
        )
    }

    private val storyBarDataState = MutableStateFlow<StoryBarData?>(null)

    /**
     * Processed data for the widget, latest first.
     */
    val storyBarData = storyBarDataState.filterNotNull()

    /**
     * Open request kept while the player is paused by the host, reopened on resume.
     */
    var pauseStoryState: OpenStoryRequest? = null

    override fun setData(data: InternalWidgetData) {
        storyBarDataManager.processor.receivedWidgetData.value = data
        storyBarDataManager.enqueue(STRQueueItemType.WidgetData)
    }

    /** Whether the host hydrated products since it was last asked to (onHydration). */
    private var hostHydrated = false

    override fun hydrateProducts(products: List<STRProductItem>) {
        hostHydrated = true
        val store = storyBarDataManager.processor.productStore.value
        storyBarDataManager.requestDataProcessing(STRQueueItemType.ProductDataUpdate) {
            store.productGroups.value = products.groupBy { it.productGroupId }
        }
    }

    override fun hydrateWishlist(products: List<STRProductInformation>) {
        val store = storyBarDataManager.processor.productStore.value
        store.wishlistProductIds.value = products.mapNotNull { it.productId }.toSet()
        storyBarDataManager.requestDataProcessing(STRQueueItemType.ProductDataUpdate)
    }
}
