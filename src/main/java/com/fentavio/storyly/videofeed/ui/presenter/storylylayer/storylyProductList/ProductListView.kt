/*
 * Shows product groups in a horizontally scrolling list backed by ProductListAdapter, and passes
 * the adapter's click, wishlist and toast requests on to callbacks that the owner sets. Scroll
 * state changes are reported as the start and end of user interaction. The two lateinit
 * interaction callbacks must be assigned before the first scroll, or reading them throws
 * UninitializedPropertyAccessException.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.util.ScreenUtils

internal class ProductListView(
    context: Context,
    config: VideoFeedConfig
) : RecyclerView(context, null, 0) {

    private val adapter = ProductListAdapter(config)

    /**
     * Defaults to a no-op so it is never null. The setter pushes each new value to the adapter, so
     * the adapter always holds the current listener.
     */
    internal var onProductClick: (products: List<STRProductItem>) -> Unit = NoOpListConsumer
        set(value) {
            field = value
            adapter.onProductClick = field
        }

    internal lateinit var onUserInteractionStarted: () -> Unit
    internal lateinit var onUserInteractionEnded: () -> Unit

    /**
     * When this is null, the adapter's wishlist events are silently dropped, because the
     * forwarding lambda uses ?.invoke.
     */
    internal var onWishlistUpdate: ((STRProductAnalyticsEvent, STRProductItem, addToWishlist: () -> Unit, showToast: (String) -> Unit) -> Unit)? =
        null

    internal var onShowToast: ((String, Int?) -> Unit)? = null

    /**
     * The setter hands the height to the adapter before storing it here.
     */
    internal var componentHeight: Int = 0
        set(value) {
            adapter.componentHeight = value
            field = value
        }

    fun setup(items: List<List<STRProductItem>>) {
        // The adapter receives a new mutable copy, so later changes to the caller's list do not
        // reach it.
        adapter.items = items.toMutableList()
    }

    fun setupEntity(productListItemEntity: ProductEntity) {
        adapter.productListItemEntity = productListItemEntity
    }

    init {
        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // These lambdas read the properties each time they are called, so onWishlistUpdate and
        // onShowToast can be set or replaced later without rewiring the adapter.
        adapter.onWishlistUpdate = { analyticsEvent, item, addToWishlist, showToast ->
            onWishlistUpdate?.invoke(analyticsEvent, item, addToWishlist, showToast)
        }
        adapter.onShowToast = { key, icon ->
            onShowToast?.invoke(key, icon)
        }

        setAdapter(adapter)
        // The gap between items is 4.4% of the screen width, truncated; on a 1080px-wide screen
        // that is 47px.
        addItemDecoration(ItemSpacingDecoration(itemSpace = (ScreenUtils.screenRectPx.width() * 0.044).toInt()))
    }

    override fun onScrollStateChanged(state: Int) {
        // Settling counts as ending interaction, so a fling reports the end as soon as the finger
        // lifts, not when motion stops.
        when (state) {
            SCROLL_STATE_DRAGGING -> onUserInteractionStarted()
            SCROLL_STATE_IDLE -> onUserInteractionEnded()
            SCROLL_STATE_SETTLING -> onUserInteractionEnded()
        }
        super.onScrollStateChanged(state)
    }
}
