/*
 * Shows one banner item as a FrameLayout with three stacked children: a vertical container of
 * container-layer views, a shimmer placeholder over it while loading, and an optional gradient
 * strip behind the progress indicator. Assigning bannerItem hides the content, shows the shimmer
 * and adds one view per container layer. onAllItemsLoaded switches to the completed state once
 * enough loads are counted, fades the content in and runs any deferred resume. resume, pause and
 * reset drive the layer views and a delayed impression event. Corner clipping comes from the
 * outline, and the stroke is drawn by a foreground drawable rebuilt when the size or radius
 * changes.
 */
package com.fentavio.storyly.banner.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import com.fentavio.storyly.banner.R
import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.data.BannerStyleData
import com.fentavio.storyly.banner.data.ContainerLayer
import com.fentavio.storyly.banner.data.ProgressIndicatorType
import com.fentavio.storyly.banner.data.TemplateType
import com.fentavio.storyly.banner.ui.TrackEventReference
import com.fentavio.storyly.banner.ui.layers.BannerLayerView
import com.fentavio.storyly.banner.ui.layers.ContainerLayerView
import com.fentavio.storyly.coreinternal.util.getCornerRadius
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.ceil

@Suppress("LongParameterList")
@SuppressLint("ViewConstructor")
internal class BannerItemView(
    context: Context,
    val trackEvent: TrackEventReference,
    val config: BannerWidgetConfig
) : FrameLayout(context) {
    /**
     * Takes LOAD_STATE_LOADING or LOAD_STATE_COMPLETED and decides whether resume starts the
     * layers or only records pendingStart.
     */
    private var loadState: Int = LOAD_STATE_LOADING
    private var shapeRadius: Float = 0f
    internal var strokeWidth: Float = 0f
    internal var strokeColor: Int = Color.TRANSPARENT
    /**
     * Set when resume arrives before loading completes. onAllItemsLoaded then calls resume; pause
     * and reset cancel it.
     */
    private var pendingStart: Boolean = false

    internal var bannerItem: BannerItem? = null
        set(value) {
            field = value
            // Content and shimmer are toggled through alpha rather than visibility, so the content
            // still lays out while hidden.
            contentContainer.alpha = 0f
            shimmerView.alpha = 1f

            val contentRequest = value?.lazyTrackingData?.value
            val layers = contentRequest?.layers
            // Null placeholders and non-container layers are skipped; only ContainerLayer entries
            // get a view.
            layers?.forEach { layerPlaceHolder ->
                if (layerPlaceHolder != null && layerPlaceHolder.layer is ContainerLayer) {
                    addLayer(layerPlaceHolder)
                }
            }
            // With a missing or empty layer list nothing will load, so completion is triggered
            // immediately.
            if (layers.isNullOrEmpty()) {
                onAllItemsLoaded()
            }
        }

    internal var onUserActionClicked: ((BannerItem, BannerLayerItem) -> Unit)? = null
    internal var onViewStarted: ((itemId: String?) -> Unit)? = null
    internal var onVideoReady: ((itemId: String, durationInMs: Long) -> Unit)? = null

    private val impressionHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Atomic count compared in onAllItemsLoaded against the layer count; zeroed by reset.
     */
    internal val loadedCount: AtomicInteger = AtomicInteger(0)
    private val shimmerView: ShimmerView by lazy(ShimmerViewFactory(context))
    private val contentContainer: LinearLayout by lazy(VerticalLayoutFactory(context))
    private val gradientView: View by lazy(HiddenViewFactory(context))

    init {
        clipToOutline = true
        foregroundGravity = Gravity.FILL
        // Adding order sets drawing order: the content is at the bottom, the shimmer covers it,
        // and the gradient strip sits on top of both.
        addView(
            contentContainer,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        addView(shimmerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(
            gradientView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )
    }

    fun updateForeground() {
        // With no stroke, or before the view has a size, no border is drawn; onSizeChanged retries
        // once a size is known.
        if (strokeWidth <= 0f || width == 0 || height == 0) {
            foreground = null
            return
        }

        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = this@BannerItemView.getCornerRadius(shapeRadius)
            // Fractional widths round up, so a stroke width of 1.2 is drawn as 2 px.
            setStroke(ceil(strokeWidth).toInt(), strokeColor)
            setColor(Color.TRANSPARENT)
        }

        foreground = drawable
    }

    private fun sendImpression() {
        trackEvent(
            BannerAnalyticRequest(
                event = BannerEventType.Impression,
                banner = bannerItem
            )
        )
    }

    internal fun onAllItemsLoaded() {
        // Completion requires the counter to reach the full size of the layers list, including
        // entries the setter skipped. With 3 layers, calls at counts 0–2 do nothing and the call
        // at 3 completes.
        if (loadedCount.get() >= (bannerItem?.lazyTrackingData?.value?.layers?.size ?: 0)) {
            loadState = LOAD_STATE_COMPLETED
            if (pendingStart) {
                resume()
            }
            shimmerView.stopAnimation()
            shimmerView.alpha = 0f
            // The shimmer is hidden at once while the content fades in over 300 ms.
            contentContainer.animate().alpha(1f).setDuration(300L).start()
        }
    }

    private fun addLayer(layerPlaceholder: BannerLayerItem) {
        val layerView = ContainerLayerView(
            context = context,
            config = config,
            layerItem = layerPlaceholder,
            onViewReady = CounterIncrementAction(this),
            onVideoReady = BannerItemTimeUpdater(this)
        )
        layerView.onUserActionClicked =
            LayerTextUpdater(this)
        // The clicked layer's url is written into the item's tracking data before the callback
        // runs, so the receiver sees that url. Nothing happens while bannerItem is null.
        layerView.setOnClickListener {
            val layerRequest = layerView.layer as ContainerLayer
            val url = layerRequest.url
            val item = bannerItem
            if (item != null) {
                item.lazyTrackingData.value?.url = url
                onUserActionClicked?.invoke(item, layerPlaceholder)
            }
        }

        val params = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, // Width
            LayoutParams.MATCH_PARENT  // Height
        ).apply {
            // Margins come from the layer view's own scaled spacing, truncated to whole pixels, so
            // 12.7 becomes 12.
            setMargins(
                layerView.scaledValues.viewSpacingScaledValues.startMargin.toInt(), // Left
                layerView.scaledValues.viewSpacingScaledValues.topMargin.toInt(), // Top
                layerView.scaledValues.viewSpacingScaledValues.endMargin.toInt(), // Right
                layerView.scaledValues.viewSpacingScaledValues.bottomMargin.toInt() // Bottom
            )
        }
        contentContainer.addView(layerView, params)
    }

    internal fun scheduleImpression() {
        // When lazyLayerData is true the impression waits 2000 ms, otherwise 1000 ms. pause and
        // reset remove the pending callback, so an impression is sent only if the item stays
        // resumed for that long.
        val delay =
            if (bannerItem?.lazyTrackingData?.value?.lazyLayerData?.value == true) {
                IMPRESSION_DEBOUNCE_VIDEO_DELAY
            } else {
                IMPRESSION_DEBOUNCE_DELAY
            }
        impressionHandler.postDelayed({
            sendImpression()
        }, delay)
    }

    internal fun activateLayers() {
        contentContainer.children.forEach {
            (it as? BannerLayerView)?.onShow()
        }
    }

    fun pause() {
        impressionHandler.removeCallbacksAndMessages(null)
        // Clearing pendingStart stops a load that completes after pausing from starting the item.
        pendingStart = false
        contentContainer.children.forEach {
            (it as? BannerLayerView)?.onPause()
        }
    }

    fun resume() {
        // While loading, only the shimmer animation starts and the start is deferred. Once
        // completed, the item reports itself started, schedules its impression and resumes every
        // layer.
        when (loadState) {
            LOAD_STATE_LOADING -> {
                shimmerView.postStartAnimation()
                pendingStart = true
            }
            LOAD_STATE_COMPLETED -> {
                pendingStart = false
                onViewStarted?.invoke(bannerItem?.itemId)
                scheduleImpression()
                contentContainer.children.forEach {
                    (it as? BannerLayerView)?.onResume()
                }
            }
        }
    }

    /**
     * Returns the view to its loading state with no layer views, a zero counter and no pending
     * start or impression, ready for the next bannerItem assignment.
     */
    internal fun reset() {
        loadState = LOAD_STATE_LOADING
        impressionHandler.removeCallbacksAndMessages(null)
        contentContainer.children.forEach {
            (it as? BannerLayerView)?.clearContent()
        }
        contentContainer.removeAllViews()
        loadedCount.set(0)
        shimmerView.stopAnimation()
        pendingStart = false
    }

    internal fun releaseLayers() {
        contentContainer.children.forEach {
            (it as? BannerLayerView)?.onHide()
        }
    }

    fun applyStyle(style: BannerStyleData, useGradient: Boolean) {
        // The gradient is shown only when useGradient is true, the template is not Carousel and a
        // progress indicator exists. Dots progress gets the bottom gradient drawable; otherwise
        // the top one is used.
        val gradientResId = if (useGradient && style.template != TemplateType.Carousel &&
            style.progressType != ProgressIndicatorType.None
        ) {
            if (style.hasDotsProgress()) {
                R.drawable.st_banner_indicator_bottom_gradient_bg
            } else {
                R.drawable.st_banner_indicator_gradient_bg
            }
        } else {
            0
        }

        gradientView.setBackgroundResource(gradientResId)
        gradientView.visibility = if (gradientResId != 0) VISIBLE else GONE

        // With no gradient the strip is gone, and its layout params are left unchanged.
        if (gradientResId == 0) return

        // This cast holds because init added gradientView with FrameLayout layout params.
        val layoutParams = gradientView.layoutParams as FrameLayout.LayoutParams
        // Height equals the indicator height plus its vertical spacing. For example, an 8 px dot
        // with 6 px margins gives 8 + 6 × 2 = 20 px.
        val gradientHeight = when (style.progressType) {
            ProgressIndicatorType.Dots -> {
                val indicatorHeight =
                    resources.getDimensionPixelSize(R.dimen.st_banner_dot_size)
                val padding =
                    resources.getDimensionPixelSize(R.dimen.st_banner_dot_margin_vertical) * 2
                indicatorHeight + padding
            }
            ProgressIndicatorType.Dash -> {
                val indicatorHeight =
                    resources.getDimensionPixelSize(R.dimen.st_banner_dash_height)
                val padding =
                    resources.getDimensionPixelSize(R.dimen.st_banner_dash_margin_vertical) * 2
                indicatorHeight + padding
            }
            else -> {
                val indicatorHeight =
                    resources.getDimensionPixelSize(R.dimen.st_banner_progress_bar_height)
                val paddingTop =
                    resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_top_padding)
                val paddingBottom =
                    resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_bottom_padding)
                indicatorHeight + paddingTop + paddingBottom
            }
        }

        layoutParams.height = gradientHeight
        // Gravity follows hasDotsProgress, pinning the strip to the bottom or top edge where the
        // indicator is drawn.
        layoutParams.gravity = if (style.hasDotsProgress()) Gravity.BOTTOM else Gravity.TOP
        gradientView.layoutParams = layoutParams
    }

    internal fun setShapeRadius(radius: Float) {
        shapeRadius = radius
        // The outline clips children because clipToOutline is set in init. The foreground is
        // rebuilt so the stroke follows the same radius.
        outlineProvider = RoundedCornerOutline(radius)
        invalidateOutline()
        updateForeground()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The stroke drawable depends on the size and is skipped at zero size, so it is rebuilt
        // whenever the size changes.
        updateForeground()
    }

    internal companion object {
        const val LOAD_STATE_LOADING = 1
        const val LOAD_STATE_COMPLETED = 2

        /**
         * Impression delays are in milliseconds.
         */
        private const val IMPRESSION_DEBOUNCE_DELAY = 1000L
        private const val IMPRESSION_DEBOUNCE_VIDEO_DELAY = 2000L
    }
}
