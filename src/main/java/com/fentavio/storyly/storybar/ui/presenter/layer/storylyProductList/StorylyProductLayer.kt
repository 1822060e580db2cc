/*
 * Renders a story layer that shows a scrolling list of product cards, styled from the bound layer
 * data. bindLayer must run first: it stores the layer item, resolves colors and visibility flags
 * with fallbacks, and hands both the style Entity and the product groups to the lazily built
 * recycler view. applySafeFrame then sizes and places the view from percentages of the safe frame and
 * nests the recycler inside a fading-edge container. showLayer animates it in, hideLayer and release
 * hide it and cancel any pending toast, and refreshProductState rebinds visible cards after a
 * product changes.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.config.styling.ColorStyle
import com.fentavio.storyly.storybar.data.ColorWrapper
import com.fentavio.storyly.storybar.data.LayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.StorylyProductListLayer
import com.fentavio.storyly.storybar.data.toComponent
import com.fentavio.storyly.storybar.ui.presenter.layer.BaseStorylyLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerActionListener
import com.fentavio.storyly.storybar.ui.presenter.layer.SafeFrame
import com.fentavio.storyly.storybar.ui.presenter.product.FadingEdgeLayout
import com.fentavio.storyly.storybar.util.ui.AccessibilityUtils
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerActionClick
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerReaction
import com.fentavio.storyly.storybar.ui.presenter.layer.invokeClickAction
import kotlin.math.roundToInt

internal class StorylyProductLayer(
    context: Context,
    private val config: StoryBarConfig
) : BaseStorylyLayer(context), LayerActionListener {

    /**
     * Set only by bindLayer, and only when the item holds a product-list layer; reading it before
     * that throws.
     */
    private lateinit var storylyLayer: StorylyProductListLayer

    /** The products the data pipeline hydrated for the layer; null without any. */
    private var storylyProductLayerItem: LayerData? = null
    /**
     * Must be assigned by the owner before any card action fires, because lateinit access before
     * assignment throws.
     */
    override lateinit var onUserActionClicked: LayerActionClick
    /**
     * Cancelled and cleared by both hideLayer and reset so a message never outlives the layer.
     */
    private var toast: Toast? = null

    /**
     * Built on first access, and the layer itself is passed to the factory along with the context.
     */
    private val recyclerView: ProductRecyclerView by lazy(RecyclerViewFactory(context, this))
    private val fadingEdgeLayout: FadingEdgeLayout by lazy(FadingEdgeFactory(context))

    override fun bindLayer(layerItem: StorylyLayerItem) {
        // A layer of any other type makes the whole bind a no-op, so no styling, no products and
        // no onLayerLoad call happen.
        storylyLayer = layerItem.storylyLayer as? StorylyProductListLayer ?: return
        storylyLayerItem = layerItem
        storylyProductLayerItem = layerItem.storylyProductLayerItem
        val textColor = (storylyLayer.textColor ?: ColorWrapper(Color.WHITE)).color
        val backgroundColor = (storylyLayer.backgroundColor
            ?: ColorStyle.COLOR_EEEEEE.toColorWrapper()).color
        val borderColor = (storylyLayer.borderColor ?: ColorWrapper(Color.BLACK)).color
        val titleColor = (storylyLayer.titleColor ?: ColorWrapper(Color.BLACK)).color
        val priceColor = (storylyLayer.priceColor ?: ColorWrapper(Color.WHITE)).color
        val salesPriceColor = (storylyLayer.salesPriceColor
            ?: ColorStyle.COLOR_9E9E9E.toColorWrapper()).color
        val lowestPriceColor = (storylyLayer.lowestPriceColor
            ?: ColorStyle.COLOR_BDBDBD.toColorWrapper()).color
        // The three visibility flags default to shown when the layer leaves them unset.
        val showLowestPrice = storylyLayer.showLowestPrice ?: true
        val showPrice = storylyLayer.showPrice ?: true
        val showTitle = storylyLayer.showTitle ?: true
        val productsTitle = storylyLayer.title ?: ""

        val wishlisted = storylyProductLayerItem?.wishlisted ?: false
        val productName = storylyProductLayerItem?.name
        val productUrl = storylyProductLayerItem?.url
        val productStyle = storylyProductLayerItem?.productStyle
        recyclerView.setupEntity(
            Entity(
                textColor = textColor,
                backgroundColor = backgroundColor,
                borderColor = borderColor,
                titleColor = titleColor,
                priceColor = priceColor,
                salesPriceColor = salesPriceColor,
                lowerPriceColor = lowestPriceColor,
                productsTitle = productsTitle,
                showPrice = showPrice,
                showTitle = showTitle,
                showLowestPrice = showLowestPrice,
                wishlisted = wishlisted,
                productName = productName,
                productUrl = productUrl,
                productStyle = productStyle
            )
        )
        // Without a product layer item, each static product becomes its own single-item group with
        // empty ids and a zero price, keeping only the name, image URL, attributes and formatted
        // price strings.
        val storylyProducts = if (storylyProductLayerItem == null) {
            storylyLayer.products?.map { product ->
                listOf(
                    STRProductItem(
                        "",
                        "",
                        product.name ?: "",
                        product.imageUrl ?: "",
                        "",
                        0f,
                        null,
                        null,
                        "",
                        product.attributes,
                        emptyList()
                    ).apply {
                        formattedPrice = product.formattedPrice
                        formattedSalesPrice = product.formattedSalesPrice
                        formattedLowestPrice = product.formattedLowestPrice
                    }
                )
            }
        } else {
            storylyProductLayerItem?.products()
        }
        // A missing product source yields an empty list rather than skipping setup, so the
        // recycler is always reset.
        recyclerView.setup(storylyProducts ?: emptyList())
        // Signals that binding finished; it runs even when no products were found.
        onLayerLoad.invoke()
    }

    fun showLayer() {
        this.visibility = View.VISIBLE
        // The view slides up from 100 px below its place while fading in. Both animations wait 400
        // ms, and the fade runs 200 ms longer than the slide.
        val translateAnim = TranslateAnimation(0F, 0F, 100F, 0F)
        translateAnim.duration = 400L
        translateAnim.startOffset = 400L
        val scaleAnim: Animation = AlphaAnimation(0F, 1F)
        scaleAnim.duration = 600L
        scaleAnim.startOffset = 400L
        val animationSet = AnimationSet(true).apply {
            addAnimation(translateAnim)
            addAnimation(scaleAnim)
        }
        this.startAnimation(animationSet)
    }

    override fun applySafeFrame(safeFrame: SafeFrame) {

        val safeFrameFloatWidth = safeFrame.size.first.toFloat()
        val safeFrameFloatHeight = safeFrame.size.second.toFloat()
        // A height of exactly 100 percent is swapped for the default product-group height. For
        // example, a 1000x2000 safe frame with width 90 and height 100 gives 900 px by 280 px.
        val componentHeight =
            if (storylyLayerItem.h == 100f) DEFAULT_PRODUCT_GROUP_HEIGHT else storylyLayerItem.h
        val widthPixel = (safeFrameFloatWidth * (storylyLayerItem.w / 100.0)).roundToInt()
        val heightPixel = (safeFrameFloatHeight * (componentHeight / 100.0)).roundToInt()

        val layoutParams = FrameLayout.LayoutParams(widthPixel, heightPixel)
        layoutParams.leftMargin = (safeFrameFloatWidth * storylyLayerItem.x / 100f).roundToInt()
        // A gravity of 0 leaves the margins alone to place the view.
        layoutParams.gravity = 0
        // With no y the row sits 2.5% above the safe frame's bottom. For example, with a 2000 px
        // frame and a 280 px row, its top is at 1670 px.
        val bottomOffset = (safeFrameFloatHeight * 0.025).toInt()
        layoutParams.topMargin =
            if (storylyLayerItem.y != 0f) {
                (safeFrameFloatHeight * storylyLayerItem.y / 100f).roundToInt()
            } else {
                safeFrameFloatHeight.roundToInt() - layoutParams.height - bottomOffset
            }

        this.layoutParams = layoutParams
        // The recycler receives the pixel height computed here, not the percentage.
        recyclerView.componentHeight = heightPixel
        // The layout params are created reflectively through the two-int constructor, which is the
        // same as MATCH_PARENT by MATCH_PARENT. The fading-edge layout fills this view, and the
        // recycler fills the fading-edge layout.
        AccessibilityUtils.attachView(
            this, fadingEdgeLayout, ViewGroup.LayoutParams::class.java.getConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
                .newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        AccessibilityUtils.attachView(
            fadingEdgeLayout, recyclerView, ViewGroup.LayoutParams::class.java.getConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
                .newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        showLayer()
    }

    internal lateinit var onUserInteractionStarted: () -> Unit
    internal lateinit var onUserInteractionEnded: () -> Unit
    internal lateinit var onUserReaction: LayerReaction
    /**
     * Receives the event, the product, and separate success and failure callbacks, the failure one
     * taking a message.
     */
    internal lateinit var onWishlistUpdate: (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((Any?) -> Unit)?) -> Unit

    /**
     * Receives a product and quantity to add to the cart, with the success callback and the
     * failure one taking the host's message.
     */
    internal lateinit var onProductAdded: (STRProductItem, Int, () -> Unit, (Any?) -> Unit) -> Unit

    /** A card tap: tracked as ProductCatalogClicked, the product's URL and the product to the page. */
    fun onProductClicked(product: STRProductItem) {
        onUserReaction(StoryBarAnalyticsEvent.ProductCatalogClicked, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
        invokeClickAction(storylyLayerItem, product.url, listOf(product))
    }

    /** The wishlist button: adds or removes the product; a failure is said in a toast. */
    fun onWishlistClicked(product: STRProductItem) {
        val event = if (product.wishlist == true) STRProductAnalyticsEvent.WishlistRemoved else STRProductAnalyticsEvent.WishlistAdded
        onWishlistUpdate(event, product, { refreshProductState(product) }) { message ->
            showToast(context.getString(R.string.st_product_wishlist_failed, message?.toString().orEmpty()))
        }
    }

    /** The add to cart button: one of the product; the host's success or failure is said in a toast. */
    fun onAddToCart(product: STRProductItem) {
        onProductAdded(product, 1, { showToast(context.getString(R.string.st_product_added_to_cart)) }) { message ->
            showToast(context.getString(R.string.st_product_add_to_cart_failed, message?.toString().orEmpty()))
        }
    }

    private fun showToast(text: String) {
        toast?.cancel()
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT).also { it.show() }
    }

    fun refreshProductState(
        product: STRProductItem?
    ) {
        // Only cards currently on screen are rebound. If the layout manager is not linear, both
        // ends fall back to position 0.
        val firstVisibleItemPosition =
            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItemPosition =
            (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
        (firstVisibleItemPosition..lastVisibleItemPosition).forEach { position ->
            (recyclerView.findViewHolderForAdapterPosition(position) as? ProductViewHolder)?.let { holder ->
                holder.productItemView?.let {
                    (it as? ProductItemView)?.let { view ->
                        if (view.productItem?.productId == product?.productId) {
                            // Rebinds a card whose product id matches, keeping its index and
                            // passing false as the third argument.
                            view.bind(
                                product, view.index, false
                            )
                        }
                    }
                }
            }
        }
    }

    override fun handleAction(storylyLayerItem: StorylyLayerItem, action: String?) =
        invokeClickAction(storylyLayerItem, action)

    fun hideLayer() {
        this.visibility = View.INVISIBLE
        toast?.cancel()
        toast = null
    }

    override fun release() {
        // Views are removed after the base release, so applySafeFrame must run again to reattach
        // the list.
        super.release()
        this.removeAllViews()
        toast?.cancel()
        toast = null
    }

    companion object {
        /**
         * This is a percentage of the safe-frame height and is used only when the layer height is
         * 100.
         */
        private val DEFAULT_PRODUCT_GROUP_HEIGHT = 14f
    }
}
