/*
 * Renders placement widgets in a FrameLayout, driven by states collected on the main thread from
 * the data provider's uiFlow. Each state is diffed by widget id: widgets missing from it are reset
 * and removed, known ids are reused, and new ones are built from a factory registry keyed by type.
 * A widget that is not presenter-only becomes the single displayed widgetView, laid out at screen
 * width and then scaled to fit this view whenever its size changes. Widget callbacks reach
 * listener and productListener through a forwarder that holds this view weakly.
 */
package com.fentavio.storyly.placement.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.util.setupEmojiCompat
import com.fentavio.storyly.placement.data.provider.STRPlacementDataProvider
import com.fentavio.storyly.placement.registerer.WidgetFactoryLoader
import com.fentavio.storyly.placement.util.ui.getScreenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import java.lang.ref.WeakReference

/**
 * PlacementView to render Widgets with Storyly configurations.
 *
 * You can set listener provided by [STRListener] to track Errors
 * or Events plus get notified once data from a widget is Ready.
 *
 * */
@Keep
@SuppressLint("ViewConstructor")
class STRPlacementView(
    context: Context,
    internal val dataProvider: STRPlacementDataProvider
) : FrameLayout(context) {

    /**
     * Read by the forwarder on every callback, so replacing it affects later events at once.
     */
    var listener: STRListener? = null
    var productListener: STRProductListener? = null

    private var widgetView: STRWidget? = null
    /**
     * Last fit size applied by updateScale, used to skip unchanged sizes; cleared when a new
     * widgetView is laid out so that its scale is always applied.
     */
    private var appliedWidgetSize: Pair<Int, Int>? = null
    /**
     * Layout size of widgetView; the fit size is divided by it to get the scale factor.
     */
    private var renderWidgetSize: Pair<Int, Int>? = null
    private var currentWidgetData: STRWidgetData? = null
    /**
     * Widgets by data id, rebuilt on each updateState so that widgets with the same id survive
     * across states.
     */
    private var widgets: Map<Int, STRWidget> = mutableMapOf()
    private var providerJob: Job? = null
    /**
     * Shared by every created widget; it reaches this view only through a WeakReference.
     */
    private val widgetListener by lazy {
        WidgetListenerForwarder(WeakReference(this@STRPlacementView))
    }

    init {
        // A gesture is not split across several children.
        this.isMotionEventSplittingEnabled = false
        registerProvider()
        setupEmojiCompat(context)
    }

    private fun registerProvider() {
        // The collector captures only the flow and a weak reference, not the view itself.
        val ref = WeakReference(this@STRPlacementView)
        val uiFlow = dataProvider.uiFlow
        // Collection is cancelled when the view is detached and started again when it is attached.
        providerJob = CoroutineScope(Dispatchers.Main).launch {
            // updateState does not suspend, so each state is applied completely before the next
            // one is handled.
            uiFlow.collectLatest {
                ref.get()?.updateState(it)
            }
        }
    }

    internal fun updateState(state: STRPlacementState?) {
        if (state?.widgets.isNullOrEmpty()) {
            // reset
            listener?.onVisibilityChange(null, false)
            reset()
            return
        }

        // delete old removed items
        val newSet = state?.widgets!!.map { it.id }.toSet()
        // Widgets whose id is absent from the new state are reset and removed from the layout
        // before the map is replaced.
        widgets.filterNot { newSet.contains(it.key) }.forEach { entry ->
            entry.value.widgetReset()
            removeView(entry.value)
            if (widgetView == entry.value) widgetView = null
        }

        // keep existing items and create new ones
        val newWidgets = mutableMapOf<Int, STRWidget>()
        state.widgets.forEach { widgetData ->
            val widget = widgets.get(widgetData.id) ?: createWidget(widgetData)       ?: return@forEach
            newWidgets[widgetData.id] = widget
        }

        widgets = newWidgets
    }

    private fun createWidget(widgetData: STRWidgetData): STRWidget? {
        val factory = WidgetFactoryLoader.factoryLazy.value[widgetData.type] ?: return null
        val dataProvider = dataProvider.widgetDataProviders[widgetData.id] ?: return null
        return factory.create(context, dataProvider).apply {
            listener = widgetListener
            productListener = widgetListener

            // Tracking starts off and is switched on only for presenter-only widgets; a displayed
            // widget leaves this method with tracking off.
            trackingEnabled = false
            // currentWidgetData is set before createWidgetView because both the layout size and
            // updateScale read it; any earlier widgetView is replaced.
            if (!dataProvider.ruleManager.getHasOnlyPresenter()) {
                this@STRPlacementView.currentWidgetData = widgetData

                createWidgetView(this)
            } else {
                trackingEnabled = true
            }
        }
    }

    private fun createWidgetView(widget: STRWidget) {
        removeView(widgetView)
        widgetView = widget

        // Falls back to 1 when the data has no size. For example, a screen width of 1080 and a
        // ratio of 1.5 give a layout of 1080 x 720.
        val widgetRatio = currentWidgetData?.size?.applyScreenRatio(context) ?: 1f
        val screenWidth = context.getScreenWidth()
        val fillRect = calculateFillRect(
            parentWidth = screenWidth,
            fillRatio = widgetRatio
        )
        renderWidgetSize = fillRect
        appliedWidgetSize = null
        val params = FrameLayout.LayoutParams(fillRect.first, fillRect.second).apply {
            gravity = Gravity.CENTER
        }

        addView(widget, params)

        updateScale()
    }

    private fun updateScale() {
        val data = currentWidgetData ?: return
        val ratio = data.size?.ratio ?: return

        val fitSize = renderWidgetSize ?: return
        // Before layout, width and height are 0, so the ratio is NaN, the fit is (0, 0) and the
        // scale is 0 until onSizeChanged runs this again.
        val newSize = calculateFitRect(width, height, ratio)
        if (appliedWidgetSize == newSize) return

        appliedWidgetSize = newSize
        val wScaleFactor = newSize.first / fitSize.first.toFloat()
        val hScaleFactor = newSize.second / fitSize.second.toFloat()
        // Taking the smaller factor keeps both dimensions inside the fit. For example, a 1080 x
        // 720 layout in a 900 x 900 view fits to 900 x 600, and both factors are about 0.833.
        val scaleFactor = if (wScaleFactor < hScaleFactor) wScaleFactor else hScaleFactor

        widgetView?.widgetScale = scaleFactor
    }

    private fun calculateFitRect(
        parentWidth: Int,
        parentHeight: Int,
        ratio: Float
    ): Pair<Int, Int> {
        val wFloat = parentWidth.toFloat()
        val hFloat = parentHeight.toFloat()
        val viewRatio = wFloat / hFloat
        // When the parent is wider than the ratio, its height is kept and the width is height
        // times ratio; otherwise the width is kept. For example, 2000 x 1000 with a ratio of 1.5
        // gives 1500 x 1000.
        return if (viewRatio > ratio) {
            val w = (hFloat * ratio).toInt()
            w to parentHeight
        } else {
            val h = (wFloat / ratio).toInt()
            parentWidth to h
        }
    }

    private fun calculateFillRect(
        parentWidth: Int,
        fillRatio: Float
    ): Pair<Int, Int> {
        val wFloat = parentWidth.toFloat()
        val w = parentWidth
        // The height is truncated toward zero by toInt.
        val h = (wFloat / fillRatio).toInt()
        return w to h
    }

    private fun reset() {
        removeAllViews()
        widgets.forEach {
            it.value.widgetReset()
        }

        widgets = mutableMapOf()
        widgetView = null
        appliedWidgetSize = null
        renderWidgetSize = null
        currentWidgetData = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateScale()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts a collector only if the job was cancelled or has finished, so the first attach
        // after init does not start a second one.
        if (providerJob?.isActive != true) registerProvider()
    }

    override fun onDetachedFromWindow() {
        // Stops collection while detached; updates emitted in the meantime are not applied until
        // the view is attached again.
        providerJob?.cancel()
        super.onDetachedFromWindow()
    }
}
