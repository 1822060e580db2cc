/*
 * Base FrameLayout for widgets whose analytics and impressions depend on being on screen.
 * trackEvent either sends requests to the data provider's tracker or holds them in eventPool,
 * which is flushed when the view becomes visible or tracking is enabled. A lazily built visibility
 * checker measures the view against the display. Its listener gates the impression manager, calls
 * onVisibilityChange and resumes or pauses the widget. Attach, detach and window focus callbacks
 * schedule or cancel its checks, and onReady and onDataEmpty launch show or hide coroutines only
 * for a view with a parent.
 */
package com.fentavio.storyly.coreinternal.ui

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.ui.STRScrollAxis
import com.fentavio.storyly.core.ui.STRWidgetController
import com.fentavio.storyly.core.util.StorylyInternalApi
import com.fentavio.storyly.coreinternal.analytics.AnalyticEventBuffer
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
abstract class STRWidget internal constructor(
    context: Context,
    private val dataProvider: WidgetDataProvider,
    open val type: STRWidgetType
) : FrameLayout(context), STRWidgetController {

    var listener: STRWidgetListener? = null

    var widgetScale: Float? by WidgetScaleProperty(this)
    var trackingEnabled: Boolean by TrackingEnabledProperty(this)

    internal var widgetVisibility: Boolean? by WidgetVisibilityProperty(this)

    internal val impressionManager: GatedImpressionManager<Int> by lazy(ImpressionTrackerFactory(this))

    var productListener: STRWidgetProductListener? = null

    open fun resume(animationResId: Int?) = Unit
    open fun pause(animationResId: Int?) = Unit

    open fun open(payload: Uri): Boolean { return false }

    abstract fun onVisibilityChange(isVisible: Boolean)
    abstract fun onTrackImpression(itemIds: List<Int>)

    abstract fun onEvent(request: AnalyticRequest)
    open fun widgetPause() = Unit
    open fun widgetResume() = Unit
    open fun widgetReset() = Unit

    @StorylyInternalApi
    open val scrollAxis: STRScrollAxis
        get() = STRScrollAxis.None

    fun onContentViewed(itemIds: List<Int>) {
        impressionManager.track(itemIds)
        dataProvider.widgetListener?.onWriteLocal()
    }

    /**
     * Events wait in eventPool while tracking is off, and those that require visibility also wait
     * until the checker reports the view visible; otherwise they go to the tracker and then to
     * onEvent.
     */
    fun trackEvent(request: AnalyticRequest) {
        if (!trackingEnabled) {
            eventPool.pendingRequests.add(request)
            return
        }

        if (request.eventRequiresVisibility && !visibilityChecker.isVisibleToUser) {
            eventPool.pendingRequests.add(request)
        } else {
            dataProvider.tracker.track(request)
            onEvent(request)
        }
    }

    /**
     * The view counts as visible only when it is VISIBLE, not fully transparent and has a parent,
     * and its global visible rect overlaps the display bounds, because Rect.intersect returns
     * whether the two rects overlap.
     */
    private val visibilityChecker: StoryVisibilityController by lazy {
        StoryVisibilityController().apply {
            pageListener = pageListener@{
                if (visibility != View.VISIBLE || alpha == 0f || parent == null) {
                    return@pageListener false
                }

                val localVisibleRect = Rect()
                getGlobalVisibleRect(localVisibleRect)

                localVisibleRect.intersect(
                    Rect(
                        0, 0,
                        context.resources.displayMetrics.widthPixels,
                        context.resources.displayMetrics.heightPixels
                    )
                )
            }

            visibilityListener = {
                this@STRWidget.impressionManager.enabled = it
                onVisibilityChange(it)
                if (it) {
                    eventPool.flush()
                    widgetResume()
                } else {
                    widgetPause()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before posting keeps a single queued visibility check, so repeated attach or
        // focus events do not stack runnables.
        visibilityChecker.mainHandler.removeCallbacks(visibilityChecker.pageProvider)
        visibilityChecker.mainHandler.post(visibilityChecker.pageProvider)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visibilityChecker.mainHandler.removeCallbacks(visibilityChecker.pageProvider)
        // Visibility is reset only when it was true, so the checker is not assigned false a second
        // time.
        if (visibilityChecker.isVisibleToUser) {
            visibilityChecker.isVisibleToUser = false
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        visibilityChecker.mainHandler.removeCallbacks(visibilityChecker.pageProvider)
        if (hasWindowFocus) {
            visibilityChecker.mainHandler.post(visibilityChecker.pageProvider)
        } else {
            if (visibilityChecker.isVisibleToUser) {
                visibilityChecker.isVisibleToUser = false
            }
        }
    }

    internal val eventPool: AnalyticEventBuffer by lazy {
        AnalyticEventBuffer {
            // Flushed events re-enter trackEvent on the main thread, so they are held again if
            // tracking or visibility still blocks them.
            CoroutineScope(Dispatchers.Main).launch {
                trackEvent(it)
            }
        }
    }

    private var currentRatio: Float? = null

    fun onReady(ratio: Float) {
        if (isPresenterOnly()) {
            return
        }

        // currentRatio starts null, so the first call counts as new; onReady(1.5) called twice
        // gives true, then false.
        val isNewRatio = currentRatio != ratio
        currentRatio = ratio

        CoroutineScope(Dispatchers.Main).launch { ShowWidgetCoroutine(this@STRWidget, isNewRatio, ratio)(this) }
    }

    fun onDataEmpty() {
        if (isPresenterOnly()) return

        CoroutineScope(Dispatchers.Main).launch { HideWidgetCoroutine(this@STRWidget)(this) }
    }

    /**
     * Removal is requested only for a widget with no parent view; attached widgets are left as
     * they are.
     */
    fun tryWidgetRemove() {
        if (isPresenterOnly()) {
            dataProvider.widgetListener?.onWidgetRemove(dataProvider)
        }
    }

    // A widget without a parent view is not part of a view hierarchy.
    private fun isPresenterOnly() = parent == null
}
