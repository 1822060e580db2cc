/*
 * Shows a list of products as a layer over a video-feed item. loadLayer reads a
 * StorylyProductListLayer, fills in default colours and flags, builds a ProductEntity and passes
 * the product groups to a lazily created ProductListView. layoutLayer then sizes and places the
 * view inside the SafeFrame and nests the list in a fading-edge container. animateIn reveals the
 * layer afterwards. layoutLayer reads the storylyLayerItem that loadLayer assigns, so loadLayer
 * must run first. The host must set the lateinit callbacks before any code invokes them, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.config.styling.ColorPalette
import com.fentavio.storyly.videofeed.data.ColorWrapper
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyProductListLayer
import com.fentavio.storyly.videofeed.data.WishlistIconResource
import com.fentavio.storyly.videofeed.ui.layer.FadeEdgesLayout
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.SafeFrame
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.UserActionDispatcher
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.UserActionListener
import com.fentavio.storyly.videofeed.util.ScreenUtils
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

internal class ProductListLayer(
    context: Context,
    internal val config: VideoFeedConfig
) : BaseLayerView(context),
    UserActionListener {

    internal lateinit var onUserInteractionStarted: () -> Unit

    internal lateinit var onUserInteractionEnded: () -> Unit

    /**
     * The caller receives a completion lambda and reports a Boolean result through it, so this
     * layer does not wait for a return value.
     */
    internal lateinit var onUserReaction: (
        pingType: AnalyticsEvent2,
        storylyLayerItem: StorylyLayerItem,
        productItem: VideoFeedComponent,
        customPayloadProperties: JsonObject,
        completion: ((result: Boolean) -> Unit)?
    ) -> Unit

    /**
     * Takes separate success and failure continuations; the failure continuation carries a String.
     */
    internal lateinit var onWishlistUpdate: (
        eventName: STRProductAnalyticsEvent,
        product: STRProductItem?,
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ) -> Unit

    /**
     * Assigned only in loadLayer once the layer type check passes, and read throughout the rest of
     * loadLayer.
     */
    private lateinit var storylyLayer: StorylyProductListLayer

    /**
     * Used only by layoutLayer to choose how the bottom margin is computed when the layer is
     * anchored to the bottom.
     */
    internal var verticalFeed = false

    override lateinit var onUserActionClicked: (
        layerItem: StorylyLayerItem,
        actionUrl: String?,
        products: List<STRProductItem>?
    ) -> Unit

    /**
     * Built on first access, which happens in loadLayer, so every later use reaches this same
     * instance.
     */
    private val recyclerView: ProductListView by lazy {
        ProductListViewFactory(context, this).invoke()
    }

    /**
     * Wraps the list in layoutLayer; it is created lazily like recyclerView.
     */
    private val fadingEdgeLayout: FadeEdgesLayout by lazy {
        GradientLayerFactory(context, this).invoke()
    }

    fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // Any other layer type makes loadLayer return without changing any state or building the
        // list.
        val layer = storylyLayerItem.storylyLayer as? StorylyProductListLayer ?: return
        storylyLayer = layer
        this.storylyLayerItem = storylyLayerItem
        val storylyProductLayerItem = storylyLayerItem.storylyProductLayerItem

        // Spacing is 60% of the sidebar width dimension, so a 100 px dimension gives 60 px between
        // items.
        recyclerView.addItemDecoration(
            ProductSpacingDecoration(
                (resources.getDimensionPixelSize(
                    R.dimen.reels_sidebar_view_width
                ) * 0.6).toInt()
            )
        )

        // Each style value falls back to a fixed colour when the layer leaves it null.
        val backgroundColor = storylyLayer.lowestPriceColor ?: ColorWrapper(Color.WHITE)
        val mainBackgroundColor = storylyLayer.bgColor
            ?: ColorPalette.COLOR_EEEEEE.toColorWrapper()
        val titleColor = storylyLayer.textColor ?: ColorWrapper(Color.BLACK)
        val priceColor = storylyLayer.textColor ?: ColorWrapper(Color.BLACK)
        val brandColor = storylyLayer.oldPriceColor ?: ColorPalette.COLOR_9E9E9E.toColorWrapper()
        val ctaBorderColor = storylyLayer.buttonBgColor ?: ColorPalette.COLOR_BDBDBD.toColorWrapper()
        val ctaTextColor = storylyLayer.buttonTextColor ?: ColorWrapper(Color.BLACK)

        // Display flags default to shown, and the CTA title defaults to empty; wishlist stays off
        // unless a product layer item enables it.
        val showLowestPrice = storylyLayer.isProductPriceVisible ?: true
        val showDiscountedPrice = storylyLayer.isProductSalesPriceVisible ?: true
        val showTitle = storylyLayer.isProductTitleVisible ?: true
        val ctaButtonTitle = storylyLayer.catalogButtonText ?: ""
        val wishlistEnabled = storylyProductLayerItem?.isWishlistIconVisible ?: false
        val wishlistUnselectedText = storylyProductLayerItem?.wishlistRemovedMessage
        val wishlistSelectedText = storylyProductLayerItem?.wishlistAddedMessage
        val wishlistIconResource: WishlistIconResource? =
            storylyProductLayerItem?.wishlistIconRes

        // backgroundColor becomes lowestPriceColor here, while the entity's background comes from
        // mainBackgroundColor.
        val productEntity = ProductEntity(
            background = mainBackgroundColor.color,
            lowestPriceColor = backgroundColor.color,
            ctaTextColor = ctaTextColor.color,
            titleColor = titleColor.color,
            priceColor = priceColor.color,
            brandColor = brandColor.color,
            ctaBorderColor = ctaBorderColor.color,
            ctaButtonTitle = ctaButtonTitle,
            showSalesPrice = showDiscountedPrice,
            showLowestPrice = showLowestPrice,
            showTitle = showTitle,
            wishlistEnabled = wishlistEnabled,
            wishlistSelectedText = wishlistSelectedText,
            wishlistUnselectedText = wishlistUnselectedText,
            wishlistIconResource = wishlistIconResource
        )
        recyclerView.setupEntity(productEntity)

        // Without a product layer item, each static product becomes its own single-item group
        val products =
            (if (storylyProductLayerItem == null) {
                // A null product list maps to null and becomes emptyList below; otherwise each
                // static product is wrapped in a one-element list.
                storylyLayer.staticProducts?.map {
                    listOf(
                        STRProductItem(
                            "",
                            "",
                            it.title ?: "",
                            it.url ?: "",
                            "",
                            0f,
                            null,
                            null,
                            "",
                            it.imageUrls,
                            emptyList()
                        ).apply {
                            // Formatted prices are copied from the static product after
                            // construction rather than passed to the constructor.
                            formattedPrice = it.price
                            formattedSalesPrice = it.salesPrice
                            formattedLowestPrice = it.lowestPrice
                        }
                    )
                }
            } else {
                storylyProductLayerItem?.productLists
            }) ?: emptyList()
        // The entity is set before the groups, so the list already has its styling when it
        // receives data.
        recyclerView.setup(products)

        // Called only once styling and data are both in place; the early return above skips it.
        onLayerLoad()
    }

    /**
     * The layer is made visible first, then waits 400 ms before it slides up 100 px over 400 ms
     * and fades in over 600 ms.
     */
    override fun startEntrance() {
        visibility = View.VISIBLE
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            100f,
            0f
        )
        translateAnimation.duration = 400
        translateAnimation.startOffset = 400
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 600
        alphaAnimation.startOffset = 400

        // Passing true makes both animations share the set's interpolator.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        startAnimation(animationSet)
    }

    override fun applySafeFrame(safeFrame: SafeFrame) {
        // The layer stays hidden after layout until animateIn makes it visible.
        this.visibility = View.INVISIBLE

        val expectedWidth = safeFrame.size.first.toFloat()
        val expectedHeight = safeFrame.size.second.toFloat()

        val fallbackLayoutWidthRatio = 14f

        // A height of exactly 100 percent is replaced by 14 percent; for example, with a frame
        // height of 1000 the layer becomes 140 px tall.
        val layoutWidthRatio =
            if (storylyLayerItem.height == 100f) {
                fallbackLayoutWidthRatio
            } else {
                storylyLayerItem.height
            }

        // Width is a percentage of the frame: 90 percent of 1080 gives 972, and a sidebar then
        // subtracts 40% of the sidebar dimension.
        var layoutWidth = (storylyLayerItem.width / 100.0 * expectedWidth).roundToInt()
        if (config.isShareEnabled()) {
            layoutWidth -= (resources.getDimensionPixelSize(R.dimen.reels_sidebar_view_width) * 0.4F).toInt()
        }
        val layoutHeight = (layoutWidthRatio / 100.0 * expectedHeight).roundToInt()
        val layoutParams = FrameLayout.LayoutParams(
            layoutWidth,
            layoutHeight
        )
        // The horizontal position comes straight from the item position, and gravity is cleared so
        // the margins alone place the view.
        layoutParams.leftMargin = (safeFrame.offset.first + storylyLayerItem.x / 100f * expectedWidth).roundToInt()
        layoutParams.gravity = Gravity.NO_GRAVITY

        val bottomMarginResId = if (!config.reelsList.titleVisible) {
            R.dimen.reels_footer_view_height_without_title
        } else {
            R.dimen.reels_footer_view_height
        }
        // A vertical feed clears the footer dimension, chosen by whether titles are shown;
        // otherwise the margin is 2.5% of screen height, for example 50 px on a 2000 px screen.
        val bottomMargin = if (verticalFeed) {
            resources.getDimensionPixelSize(bottomMarginResId)
        } else {
            (ScreenUtils.screenRectPx.height() * 0.025).toInt()
        }

        // A y of 0 anchors the layer to the bottom: 2000 − 140 − 50 gives a top margin of 1810.
        layoutParams.topMargin =
            if (storylyLayerItem.y != 0f) {
                (safeFrame.offset.second + storylyLayerItem.y / 100f * expectedHeight).roundToInt()
            } else {
                ScreenUtils.screenRectPx.height() - layoutHeight - bottomMargin
            }

        this.layoutParams = layoutParams

        // The list is given the computed pixel height so its items can size to the layer.
        recyclerView.componentHeight = layoutHeight

        // The fade container fills this layer and the list fills the container, so the faded edges
        // cover the whole list area.
        this.addView(
            fadingEdgeLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        fadingEdgeLayout.addView(
            recyclerView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Only visible positions are checked; without a LinearLayoutManager both bounds fall back to
     * 0.
     */
    fun selectProduct(item: STRProductItem?) {
        val startIndex = (recyclerView.layoutManager as? LinearLayoutManager)
            ?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)
            ?.findLastVisibleItemPosition() ?: 0

        for (i in startIndex..lastVisibleItemPosition) {
            val productItemView: ProductItemView? =
                (recyclerView.findViewHolderForAdapterPosition(i) as? ProductViewHolder)?.productView as? ProductItemView
            // Rows whose product ID matches the given item are redrawn with their current state
            // kept and false passed as the last argument.
            if (productItemView?.productItem?.productId == item?.productId && productItemView != null) {
                productItemView.updateProduct(item, productItemView.currentState, false)
            }
        }
    }

    /**
     * Removes the child views added in layoutLayer and cancels any pending toast.
     */
    override fun release() {
        super.release()
        this.removeAllViews()
        toast?.cancel()
        toast = null
    }

    /**
     * Unlike release, this keeps the child views, so the same layer can be animated in again.
     */
    override fun hide() {
        this.visibility = View.INVISIBLE
        toast?.cancel()
        toast = null
    }

    /**
     * Sends no product list with the action, unlike the products parameter of onUserActionClicked.
     */
    override fun dispatchUserAction(storylyLayerItem: StorylyLayerItem, actionUrl: String?) {
        UserActionDispatcher.dispatchUserAction(this, storylyLayerItem, actionUrl, null)
    }

    /**
     * Nullable so that hide and release can cancel it and clear the reference.
     */
    internal var toast: Toast? = null
}
