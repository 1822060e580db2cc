/*
 * Hosts the swipe-card widget: a full-size content view is attached at construction, and
 * main-thread coroutines collect the data provider's updates, binding each non-null one after
 * posting it to the main looper, and its load failures, which call onDataEmpty. Binding sets card
 * size, scale, price formatting, style and items. Only a complete update chooses between onReady
 * and onDataEmpty. Analytic requests come
 * back through onEvent. It turns ProductAdded into a one-unit cart update and sends other events
 * to the product listener, or to the widget listener with a card payload built from the request's
 * product.
 */
package com.fentavio.storyly.swipecard.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.ViewGroup
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.ui.STRScrollAxis
import com.fentavio.storyly.core.util.StorylyInternalApi
import com.fentavio.storyly.core.util.formatter.DefaultPriceFormatter
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.util.getCurrentLocale
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticsEvent
import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEvent
import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEventPayload
import com.fentavio.storyly.swipecard.data.model.SwipeCardPayload
import com.fentavio.storyly.swipecard.data.provider.SwipeCardDataProvider
import com.fentavio.storyly.swipecard.data.provider.UpdateData
import com.fentavio.storyly.swipecard.ui.content.SwipeCardContentView
import com.fentavio.storyly.swipecard.ui.model.SwipeCard
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

@SuppressLint("ViewConstructor")
internal class SwipeCardWidget(context: Context, val dataProvider: SwipeCardDataProvider) :
    STRWidget(context, dataProvider, STRWidgetType.SwipeCard), STRSwipeCardController {

    /**
     * Created on first access, which is the addView call in init, and given this widget as its
     * controller.
     */
    private val contentView: SwipeCardContentView by lazy(ContentViewFactory(context, this))

    /**
     * Runs the update collectors while the widget is attached.
     */
    private var collectorScope = CoroutineScope(Dispatchers.Main)

    init {
        addView(
            contentView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The collectors reach the widget through a weak reference, so updates that arrive after
        // the widget is collected are dropped.
        CollectorLauncher(collectorScope, this, WeakReference(this)).launchCollectors()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!collectorScope.isActive) {
            collectorScope = CoroutineScope(Dispatchers.Main)
            CollectorLauncher(collectorScope, this, WeakReference(this)).launchCollectors()
        }
    }

    override fun onDetachedFromWindow() {
        collectorScope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Null updates are skipped. Others are bound in a later main-looper message, so binding runs
     * after the current collect step has returned.
     */
    fun loadData(it: UpdateData?) {
        it?.let { updateData ->
            Handler(Looper.getMainLooper()).post {
                bindData(this@SwipeCardWidget, updateData)
            }
        }
    }

    /**
     * Hiding does nothing, and becoming visible reports a single item id 0 to the base class.
     */
    override fun onVisibilityChange(isVisible: Boolean) {
        if (!isVisible) return
        onContentViewed(listOf(0))
    }

    /**
     * itemIds is ignored, and every impression is tracked as one WidgetViewed request.
     */
    override fun onTrackImpression(itemIds: List<Int>) {
        trackEvent(SwipeCardAnalyticRequest(event = SwipeCardAnalyticsEvent.WidgetViewed))
    }

    /**
     * It will be fired when the widget's analytic events are tracked
     */
    override fun onEvent(request: AnalyticRequest) {
        // Requests of any other type, or with no event, end here with no effect.
        val analyticEvent = request as? SwipeCardAnalyticRequest
        val event = analyticEvent?.event ?: return
        when (event) {
            is STRProductAnalyticsEvent -> {
                // ProductAdded needs a product, and without one nothing happens. With one, the
                // product listener is asked to add one unit, and the two lambdas report success or
                // failure for that product.
                if (event == STRProductAnalyticsEvent.ProductAdded) {
                    val product = analyticEvent.product ?: return
                    productListener?.onUpdateCart(
                        widget = this,
                        change = STRCartItem(
                            product = product,
                            quantity = 1
                        ),
                        onSuccess = ProductCartAddedLambda(this, product),
                        onFail = ProductCartAddFailedLambda(this, product))
                } else {
                    // Every other product event is forwarded once per public event, and a null
                    // list forwards nothing.
                    event.publicEvents?.forEach { productEvent ->
                        productListener?.onProductEvent(this, productEvent)
                    }
                }
                return
            }
            is SwipeCardAnalyticsEvent -> {
                // One request can carry several card events, and each one is sent with the same
                // product.
                event.events?.forEach { swipeCardEvent ->
                    val product = analyticEvent.product
                    when (swipeCardEvent) {
                        SwipeCardEvent.CardClicked -> {
                            // item and listener should both be available for CardClicked
                            // if either of them is missing then it will be ignored
                            if (product != null) {
                                // The URL is the product's own, and the payload wraps that one
                                // product as a single-item card.
                                listener?.onActionClicked(
                                    widget = this,
                                    url = product.url,
                                    payload = SwipeCardPayload(
                                        card = SwipeCard(
                                            items = listOf(product)
                                        )
                                    )
                                )
                            }
                        }
                        else -> {
                            // Unlike clicks, other events still go out without a product, with a
                            // card whose items is null rather than an empty list.
                            val card = when (product) {
                                null -> {
                                    SwipeCard(items = null)
                                }
                                else -> {
                                    SwipeCard(items = listOf(product))
                                }
                            }
                            listener?.onEvent(
                                widget = this,
                                payload = SwipeCardEventPayload(
                                    event = swipeCardEvent,
                                    payload = SwipeCardPayload(card = card),
                                )
                            )
                        }
                    }
                }
            }
            else -> return
        }
    }

    /**
     * The widget always reports horizontal scrolling.
     */
    @StorylyInternalApi
    override val scrollAxis: STRScrollAxis
        get() = STRScrollAxis.Horizontal

    companion object {
        private var widgetCounter = 0

        /**
         * Runs for partial updates too, so fields missing from updateData leave earlier state
         * alone.
         */
        private fun bindData(widget: SwipeCardWidget, updateData: UpdateData) {
            updateData.swipeCardData?.let { swipeCardData ->
                widget.contentView.itemSize =
                    Size(
                        swipeCardData.style.cardWidth,
                        swipeCardData.style.cardHeight
                    )
            }

            // scale is the laid-out height divided by the base height: for example, 300 /
            // 150 gives 2; a match-parent or wrap-content height, a negative constant, is
            // skipped. The price formatter is rebuilt for the device's current locale on every
            // update that has size data.
            updateData.widgetSizeData?.let { widgetSizeData ->
                if (widget.layoutParams.height >= 0) {
                    widget.dataProvider.swipeCardConfig.scale = widget.layoutParams.height / widgetSizeData.baseHeight.toFloat()
                }
                val swipeCardConfig = widget.dataProvider.swipeCardConfig
                (swipeCardConfig as STRWidgetConfig).placement.product.priceFormatter = DefaultPriceFormatter(
                    widget.context.getCurrentLocale()
                )
            }

            updateData.swipeCardData?.let { swipeCardData ->
                widget.contentView.setData(swipeCardData)
            }

            val widgetRatio = updateData.widgetSizeData?.ratio

            // Keeps only the first product of each entry and drops empty lists, e.g. {a:[p1,p2],
            // b:[]} gives [p1]. With no items the result is an empty list.
            val items = updateData.swipeCardData?.items?.values?.mapNotNull { list -> list.firstOrNull() }
                ?.toMutableList()
                ?: arrayListOf()

            // An incomplete update never signals ready or empty. A complete one needs both a ratio
            // and at least one item, and the items are set before onReady is called.
            if (updateData.isComplete) {
                if (widgetRatio != null && items.isNotEmpty()) {
                    widget.contentView.items = items
                    widget.onReady(widgetRatio)
                } else {
                    widget.onDataEmpty()
                }
            }
        }
    }
}
