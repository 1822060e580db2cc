/*
 * Shows banner items in a full-size horizontal content view and forwards banner analytics and
 * clicks to the widget listener. On creation the widget subscribes to the data provider's item,
 * config, event and load-failure flows on the main dispatcher. Item updates are applied on the
 * main thread and end in either onReady or onDataEmpty. Pause, resume and reset calls are passed
 * on to the content view. Detaching resets the content, and the next attach reapplies the
 * provider's latest items.
 */
package com.fentavio.storyly.banner.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import com.fentavio.storyly.banner.analytics.event.BannerEventPayload
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerSlide
import com.fentavio.storyly.banner.data.model.BannerPayload
import com.fentavio.storyly.banner.data.provider.BannerDataProvider
import com.fentavio.storyly.banner.data.provider.UpdateData
import com.fentavio.storyly.banner.ui.list.BannerContentView
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.ui.STRScrollAxis
import com.fentavio.storyly.core.util.formatter.DefaultPriceFormatter
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.util.getCurrentLocale

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Draws and manages UI for the banners.
 */
@SuppressLint("ViewConstructor")
class BannerWidget internal constructor(
    context: Context,
    internal val dataProvider: BannerDataProvider,
) : STRWidget(context, dataProvider, STRWidgetType.Banner), STRBannerController {

    /**
     * Read on every access, so it always reflects the provider's current config.
     */
    internal val storylyInit: BannerWidgetConfig
        get() = dataProvider.bannerConfig

    private val localizationManager: LocalizationManager by lazy { LocalizationManager(context) }
    internal val bannerRuleManager: BannerRuleManager?
        get() = dataProvider.ruleManager as? BannerRuleManager

    internal val contentView: BannerContentView by lazy(BannerListFactory(context, this))

    private var detached = false

    /**
     * Runs the provider collectors while the widget is attached.
     */
    private var storylyWidgetScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Visible items are reported only when the widget becomes visible; hiding it does nothing
     * here.
     */
    final override fun onVisibilityChange(visible: Boolean) {
        if (visible.not()) {
            return
        }
        contentView.reportVisibleItems()
    }

    /**
     * Call this to track an impression of the banner.
     */
    final override fun onTrackImpression(itemIds: List<Int>) {
        // Ids arrive as integers; the content view has already skipped non-numeric ones.
        trackEvent(
            BannerAnalyticRequest(
                BannerEventType.WidgetViewed,
                null,
                null,
                extraPayload = buildJsonObject {
                    putJsonArray("ids") {
                        itemIds.forEach { add(it) }
                    }
                },
            )
        )
    }

    final override fun widgetPause() {
        super.widgetPause()
        contentView.pause(contentView.currentIndex)
    }

    final override fun widgetResume() {
        super.widgetResume()
        contentView.resume(contentView.currentIndex)
    }

    final override fun widgetReset() {
        super.widgetReset()
        contentView.reset()
    }

    /**
     * Requests that are not banner requests, or that lack an event or event types, are ignored;
     * otherwise the listener gets one callback per event type.
     */
    final override fun onEvent(request: AnalyticRequest) {
        val analyticRequest = request as? BannerAnalyticRequest ?: return
        val event = analyticRequest.event ?: return
        val types = event.events ?: return
        types.forEach { type ->
            listener?.onEvent(
                this,
                BannerEventPayload(
                    type,
                    BannerPayload(
                        analyticRequest.banner?.toBannerSlide(),
                        null,
                    ),
                ),
            )
        }
    }

    /**
     * Marks the detach so that the next attach knows it must restore the items that reset cleared.
     */
    final override fun onDetachedFromWindow() {
        contentView.reset()
        detached = true
        storylyWidgetScope.cancel()
        super.onDetachedFromWindow()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!storylyWidgetScope.isActive) {
            storylyWidgetScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
            startCollecting()
        }
        val data = dataProvider.itemsFlow.value
        // On the first attach this returns early, leaving item delivery to dispatchData; only a
        // re-attach after a detach reapplies the provider's current items.
        if (!detached) return
        detached = false
        contentView.items = data?.bannerData?.items
    }

    override val scrollAxis: STRScrollAxis
        get() = STRScrollAxis.Horizontal

    /**
     * Ready needs both a size ratio and at least one item: a ratio with an empty item list, or
     * items with no ratio, both end in onDataEmpty.
     */
    internal fun dispatchData(stories: UpdateData?) {
        // Applies the data on the main thread
        Handler(Looper.getMainLooper()).post {
            contentView.items = stories?.bannerData?.items

            val ratio = stories?.widgetSizeData?.ratio
            if (ratio != null && stories?.bannerData?.items?.isNotEmpty() == true) {
                onReady(ratio)
            } else {
                onDataEmpty()
            }
        }
    }

    init {
        // Turns off motion event splitting, so touches are not split across child views.
        isMotionEventSplittingEnabled = false

        addView(
            contentView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        startCollecting()

        contentView.setOnClickListener {
            listener?.onActionClicked(
                this,
                "",
                BannerPayload(
                    BannerSlide("", 0, "", "", listOf(), listOf(), 0L),
                    null,
                ),
            )
        }
    }

    private fun startCollecting() {
        // The collectors reach the widget only through this weak reference and skip their work
        // once it returns null.
        val weakRef = WeakReference(this)
        storylyWidgetScope.launch {
            launch {
                // collectLatest cancels handling of an older value when a newer one arrives, so
                // only the newest item list is applied: WidgetSizeUpdater sets the scales and the
                // style, then dispatches the data.
                dataProvider.itemsFlow.collectLatest(WidgetSizeUpdater(weakRef))
            }
            launch {
                dataProvider.configFlow.collectLatest { config ->
                    val widget = weakRef.get() ?: return@collectLatest
                    // Null configs are skipped, which keeps the previous layout direction,
                    // language and formatter in place.
                    if (config == null) return@collectLatest
                    withContext(Dispatchers.Main) {
                        widget.contentView.layoutDirection = config.placement.layoutDirection.layoutDirection
                        widget.localizationManager.setLanguageCode(config.placement.language)
                        // The price formatter is rebuilt from the context's current locale on
                        // every config emission.
                        val product = widget.storylyInit.placement.product
                        product.priceFormatter = DefaultPriceFormatter(widget.context.getCurrentLocale())
                    }
                }
            }
            launch {
                // Every emitted event is handled in order; unlike the item and config flows,
                // nothing is dropped when events arrive quickly.
                dataProvider.eventFlow.collect(WeakRefIntCollector(weakRef))
            }
            launch {
                dataProvider.loadFailedFlow.collect(WeakWidgetEmptyCollector(weakRef))
            }
        }
    }

    companion object {
        @JvmField
        var instanceCount = 0
    }
}
