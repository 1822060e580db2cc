/*
 * Hosts the canvas content view inside the widget and keeps it in step with the data provider. A
 * coroutine started at construction collects provider states and passes each one through postData
 * to the main thread. There applyData sizes the widget, fills the content view and reports ready
 * or empty. Playback follows the widget lifecycle: detaching resets the content view and
 * reattaching reloads the last data. Analytics go through trackAnalytics, which sends item
 * impressions to the impression manager and stamps other requests with the current canvas id,
 * while onEvent turns canvas requests into listener events.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.fentavio.storyly.canvas.analytics.AnalyticsEventType
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.canvas.analytics.event.CanvasEventPayload
import com.fentavio.storyly.canvas.data.CanvasItem
import com.fentavio.storyly.canvas.data.managers.processing.ProcessingManager
import com.fentavio.storyly.canvas.data.model.CanvasPayload
import com.fentavio.storyly.canvas.data.provider.CanvasDataProvider
import com.fentavio.storyly.canvas.data.provider.UpdateData
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.ui.STRScrollAxis
import com.fentavio.storyly.core.util.formatter.DefaultPriceFormatter
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.util.getCurrentLocale
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * Storyly Canvas widget.
 *
 * Shows the canvas content view, tracks its analytics and forwards
 * canvas events to the widget listener.
 */
public class CanvasWidget internal constructor(
    context: Context,
    internal val dataProvider: CanvasDataProvider
) : STRWidget(context, dataProvider, STRWidgetType.Canvas), STRCanvasController {

    /**
     * Built on first use by CanvasViewFactory, which receives this widget; the init block is the
     * first to touch it, when it adds the view as a child filling the widget.
     */
    private val contentView: CanvasView by lazy(CanvasViewFactory(context, this))

    /**
     * Null when the provider's rule manager is not a CanvasRuleManager.
     */
    internal val canvasRuleManager: CanvasRuleManager?
        get() = dataProvider.ruleManager as? CanvasRuleManager

    /**
     * Read fresh on each access; the provider builds its processing manager on first use.
     */
    private val canvasDataManager: ProcessingManager
        get() = dataProvider.processingManager.value

    /**
     * Created from ImpressionManagerFactory, given this widget, on the first item impression.
     */
    private val itemImpressionManager: CanvasImpressionManager by lazy(ImpressionManagerFactory(this))

    internal companion object {
        // Runs on the main thread through postData. The widget is ready only when the state is
        // loaded and has both a size ratio and at least one item. A loaded state missing either
        // reports empty, and a state not yet loaded signals neither.
        fun applyData(state: UpdateData, widget: CanvasWidget) {
            // Step 1: Handle sizeData presence and apply to config
            if (state.widgetSizeData != null) {
                // A zero base height is skipped so the division cannot give infinity; for example,
                // a layout height of 300 over a base height of 150 sets the scale to 2.
                state.widgetSizeData.baseHeight
                    .takeIf { it != 0 && widget.layoutParams.height >= 0 }
                    ?.let { baseHeight ->
                        widget.dataProvider.canvasConfig.scale = widget.layoutParams.height / baseHeight.toFloat()
                    }

                (widget.dataProvider.config as STRWidgetConfig)
                    .placement
                    .product
                    .priceFormatter = DefaultPriceFormatter(widget.context.getCurrentLocale())
            }

            // Step 2: Handle data presence
            if (state.canvasData != null) {
                widget.contentView.setData(state.canvasData)
            }

            // Step 3: Decide what to call based on presence of ratio & items
            val ratio = state.widgetSizeData?.ratio
            // Missing data counts as no items, which sends a loaded state to onDataEmpty.
            val items = state.canvasData?.items.orEmpty()

            if (state.isComplete) {
                if (ratio != null && items.isNotEmpty()) {
                    widget.onReady(ratio)
                } else {
                    widget.onDataEmpty()
                }
            }
        }
    }

    /**
     * Controller-specific to handle the pause, resume, reset, and scroll axis of the widget.
     */
    override fun widgetPause() {
        super.widgetPause()
        // Stops only the item currently playing; widgetResume restarts that same item through
        // playCurrent.
        contentView.pauseVideo()
    }

    override fun widgetResume() {
        super.widgetResume()
        contentView.resumeVideo()
    }

    override fun widgetReset() {
        super.widgetReset()
        // Resets every item, the same call onDetachedFromWindow makes.
        contentView.release()
    }

    /**
     * Set on detach so the next attach knows to reload data into the reset content view; the first
     * attach leaves it false and loads nothing.
     */
    private var detached: Boolean = false

    /**
     * Runs the data collectors while the widget is attached.
     */
    private var collectorScope = CoroutineScope(Dispatchers.Main)

    init {
        addView(
            contentView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // The collector holds only a weak reference, so the coroutine does not keep the widget
        // reachable; once the widget is gone, each new state is dropped.
        val weakRef = WeakReference(this)

        // Collection runs on the main dispatcher and starts during construction, after the content
        // view has been added; load failures are collected there too.
        WidgetDataCollector(this, weakRef).collect(collectorScope)
    }

    override fun onDetachedFromWindow() {
        // The reset happens before the flag is raised and before the superclass detaches;
        // onAttachedToWindow reloads data only when this flag is set.
        contentView.release()
        detached = true
        collectorScope.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!collectorScope.isActive) {
            collectorScope = CoroutineScope(Dispatchers.Main)
            WidgetDataCollector(this, WeakReference(this)).collect(collectorScope)
        }
        // Reads the provider's latest state directly rather than waiting for the collector, so a
        // reattached widget shows data without a new emission; a null state or null data leaves
        // the view as reset.
        val data = dataProvider.updateDataFlow.value
        if (detached) {
            detached = false
            data?.canvasData?.let {
                contentView.setData(it)
            }
        }
    }

    // Always reports no scroll axis for this widget.
    override val scrollAxis: STRScrollAxis
        get() = STRScrollAxis.None

    override fun onVisibilityChange(isVisible: Boolean) {
        // Only becoming visible has an effect; hiding is ignored.
        if (isVisible) {
            contentView.notifyContentViewed()
        } else return
    }

    /**
     * Tracks an item impression event for every item of the current canvas
     * that matches one of the given keys.
     */
    internal fun trackItemImpressions(keys: List<CanvasImpressionKey>) {
        // Returns without tracking when the data manager holds no canvas data. Each key is matched
        // by item id, a key with no match is skipped, and duplicate keys track the same item
        // again. For keys [a, x] and items [a, b], only a is sent as a CanvasItemImpression with
        // the canvas id.
        val data = canvasDataManager.canvasDataProperty.value ?: return
        keys.forEach { key ->
            data.items.firstOrNull { item -> item.id == key.canvasItemId }?.let { item ->
                trackEvent(
                    CanvasAnalyticRequest(
                        eventType = AnalyticsEventType.CanvasItemImpression,
                        canvasId = data.canvasId,
                        item = item
                    )
                )
            }
        }
    }

    /**
     * A request carrying an item id becomes a single impression key for the impression manager,
     * and one without an item id is dropped. Every other event type is stamped with the current
     * canvas id, which is null when no data is loaded, and sent at once.
     */
    internal fun trackAnalytics(request: CanvasAnalyticRequest) {
        when (request.eventType) {
            AnalyticsEventType.CanvasItemImpression -> {
                request.item?.id?.let { itemId ->
                    val canvasId = canvasDataManager.canvasDataProperty.value?.canvasId
                    itemImpressionManager.track(
                        listOf(
                            CanvasImpressionKey(
                                canvasId, itemId
                            )
                        )
                    )
                }
            }

            else -> {
                request.apply {
                    // This mutates the caller's request in place before sending it.
                    canvasId = canvasDataManager.canvasDataProperty.value?.canvasId
                    trackEvent(this)
                }
            }
        }
    }

    override fun onTrackImpression(itemIds: List<Int>) {
        // Sends a WidgetViewed event through trackAnalytics, which adds the canvas id.
        trackAnalytics(request = CanvasAnalyticRequest(eventType = AnalyticsEventType.WidgetViewed))
    }

    /**
     * Ignores requests that are not CanvasAnalyticRequest. Each event listed by the request's
     * event type becomes one listener call. Its payload item is the request's full item when
     * present, otherwise an item built from the request's URL with a null second argument, and
     * null when neither exists.
     */
    override fun onEvent(request: AnalyticRequest) {
        (request as? CanvasAnalyticRequest)?.eventType?.events?.forEach { event ->
            listener?.onEvent(let { widget ->
                widget
            }, CanvasEventPayload(
                event, CanvasPayload(
                    (request as CanvasAnalyticRequest).item?.toCanvasItem() ?: request.url?.let { url ->
                        CanvasItem(
                            url, null
                        )
                    }
                )
            ))
        }
    }

    internal fun postData(data: UpdateData?) {
        // Null states are dropped. Posting to the main looper defers applyData until the current
        // main-thread message finishes, even when called from the main thread.
        data ?: return
        Handler(Looper.getMainLooper()).post {
            applyData(data, this@CanvasWidget)
        }
    }
}
