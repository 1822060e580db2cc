/*
 * Base view for a widget that buffers analytics until tracking is enabled, reports visibility and
 * readiness to a STRWidgetListener, and deduplicates item impressions. Events go through
 * trackEvent, which either queues them in eventPool or sends them to the data provider's tracker
 * and then to the subclass's onEvent. Setting trackingEnabled to true replays the queue in order.
 * Window attach, detach and focus changes schedule or cancel a delayed visibility check and call
 * widgetPause and widgetResume. A widget with no parent view counts as presenter-only: onReady and
 * onDataEmpty do nothing for it, and tryWidgetRemove acts only for it.
 */
package com.fentavio.storyly.coreinternal.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.ui.STRScrollAxis
import com.fentavio.storyly.core.ui.STRWidgetController
import com.fentavio.storyly.core.util.StorylyInternalApi
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.EventBuffer
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

@Keep
abstract class STRWidget internal constructor(
    context: Context,
    private val dataProvider: WidgetDataProvider,
    open val type: STRWidgetType
) : FrameLayout(context), STRWidgetController {
    var listener: STRWidgetListener? = null
    abstract fun onEvent(request: AnalyticRequest)

    @StorylyInternalApi
    open fun getScrollAxis(): STRScrollAxis = STRScrollAxis.None

    var productListener: STRWidgetProductListener? = null
    open fun widgetPause() { /* default no-op */ }
    open fun widgetResume() { /* default no-op */ }
    open fun widgetReset() { /* default no-op */ }

    abstract fun onTrackImpression(itemIds: List<Int>)

    open fun resume(animationResId: Int?) = Unit

    open fun pause(animationResId: Int?) = Unit

    open fun open(payload: Uri) = false

    var trackingEnabled: Boolean by Delegates.observable(false) { _, _, enabled ->
        // Replays the events buffered while tracking was disabled.
        if (enabled) {
            // The queue is copied before it is cleared so the replay still has the events.
            // Tracking is now on, so trackEvent sends each event instead of queuing it again.
            val pending = eventPool.events.toList()
            eventPool.events.clear()
            pending.forEach { trackEvent(it) }
        }
    }
    /**
     * Fires only when the value changes to a non-null value. Null to true fires and true to true
     * does not. True to null to true fires again, because the old value is then null.
     */
    internal var widgetVisibility: Boolean? by Delegates.observable<Boolean?>(null) { _, oldValue, newValue ->
        if (newValue != null && newValue != oldValue) {
            onVisibilityChange(newValue)
            listener?.onVisibilityChange(this, newValue)
        }
    }
    private var currentRatio: Float? = null

    internal val eventPool: EventBuffer by lazy {
        // Requests handed back by the buffer are tracked on the main dispatcher.
        EventBuffer { request ->
            CoroutineScope(Dispatchers.Main).launch {
                trackEvent(request)
            }
        }
    }

    fun onContentViewed(itemIds: List<Int>) {
        // Deduplication runs in a coroutine, so onWriteLocal below is called without waiting for
        // it. Example: with ids 1 and 2 already recorded, itemIds [2, 3] passes only [3] to the
        // callback and then records 3.
        impressionManager.deferred.value.launch {
            if (impressionManager.enabled) {
                val newItems = itemIds.filter { !impressionManager.listeners.contains(it) }
                if (newItems.isNotEmpty()) {
                    impressionManager.callback?.invoke(newItems)
                    impressionManager.listeners.addAll(newItems)
                }
            }
        }
        dataProvider.widgetListener?.onWriteLocal()
    }

    fun trackEvent(request: AnalyticRequest) {
        // While tracking is disabled, requests wait in eventPool until trackingEnabled becomes
        // true.
        if (!trackingEnabled) {
            eventPool.events.add(request)
        } else {
            dataProvider.tracker.track(request)
            onEvent(request)
        }
    }

    private val visibilityChecker by lazy { VisibilityTracker(context, this) }

    /**
     * A null scale leaves scaleX and scaleY unchanged.
     */
    var widgetScale: Float? by Delegates.observable<Float?>(null) { _, _, scale ->
        scale?.let { percentage ->
            scaleX = percentage
            scaleY = percentage
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Removing the callback first keeps at most one visibility check pending, run 2000 ms
        // after attach.
        visibilityChecker.mainHandler.removeCallbacks(visibilityChecker.visibilityHandler)
        visibilityChecker.mainHandler.postDelayed(
            visibilityChecker.visibilityHandler,
            2000L
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visibilityChecker.mainHandler.removeCallbacks(visibilityChecker.visibilityHandler)
        if (visibilityChecker.visibilityProperty) {
            visibilityChecker.visibilityProperty = false
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Losing focus cancels the pending check and clears visibilityProperty. Regaining focus
        // schedules a new check after 2000 ms.
        visibilityChecker.mainHandler.removeCallbacks(visibilityChecker.visibilityHandler)
        if (hasWindowFocus) {
            visibilityChecker.mainHandler.postDelayed(
                visibilityChecker.visibilityHandler,
                2000L
            )
        } else {
            if (visibilityChecker.visibilityProperty) {
                visibilityChecker.visibilityProperty = false
            }
        }
        if (hasWindowFocus) {
            widgetResume()
        } else {
            widgetPause()
        }
    }

    internal fun getImpressionManager(): ImpressionManager {
        return impressionManager
    }

    private val impressionManager: ImpressionManager by lazy {
        ImpressionManager()
    }

    private fun isPresenterOnly(): Boolean {
        return this.parent == null
    }

    fun onReady(ratio: Float) {
        if (isPresenterOnly()) return
        // The ratio is compared before the launch so the listener hears only real changes. The
        // first call always notifies because currentRatio starts null, and a second 1.5 after 1.5
        // does not.
        val ratioChanged = currentRatio != ratio
        currentRatio = ratio
        CoroutineScope(Dispatchers.Main).launch {
            if (ratioChanged) listener?.onWidgetReady(this@STRWidget, ratio)
        }
    }

    fun onDataEmpty() {
        if (isPresenterOnly()) return
        CoroutineScope(Dispatchers.Main).launch {
            visibility = View.GONE
        }
    }

    abstract fun onVisibilityChange(isVisible: Boolean)

    fun tryWidgetRemove() {
        // Removal is requested only for a widget without a parent; widgets in a view hierarchy
        // ignore this call.
        if (isPresenterOnly()) {
            dataProvider.widgetListener?.onWidgetRemove(dataProvider)
        }
    }
}
