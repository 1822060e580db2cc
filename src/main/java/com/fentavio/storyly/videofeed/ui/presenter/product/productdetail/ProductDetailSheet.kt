/*
 * The product sheet's content for one product: its images, title, prices (the sale price beside
 * the old price struck through, both through the placement's price formatter), description,
 * wishlist button, a slot for the variant choices, the quantity stepper and the buy-now button.
 * The panel around it swaps the product when a variant is chosen; the buy-now and wishlist taps go
 * to onBuyNowClick and onWishlistUpdate.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.allViews
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.ui.presenter.product.imagelist.ImageListView
import com.fentavio.storyly.videofeed.util.ScreenUtils

/**
 * Lays out one product as a vertical column: image strip, title beside the wishlist icon, price
 * row, variant slot, description, quantity stepper and a buy-now button with a cart icon.
 * bindProduct fills every product view and can reset the quantity, while state and quantity live
 * in delegates that are handed this sheet. Wishlist taps change the product's flag and icon before
 * the host answers through onWishlistUpdate. applyState and setSelectionState switch the buy-now
 * button and the other controls between usable and blocked.
 */
internal class ProductDetailSheet(
    context: Context,
    internal val config: VideoFeedConfig?,
    internal val layer: ProductLayerItem
) : LinearLayout(context) {

    /**
     * Starts as a no-op, so it does nothing until the panel assigns a handler.
     */
    internal var onBuyNowClick: () -> Unit = {}
    /**
     * toggleWishlist passes an empty onCompleted and an onError that rolls the change back; with
     * this default no-op the local change is simply kept.
     */
    internal var onWishlistUpdate: (
        event: STRProductAnalyticsEvent,
        item: STRProductItem,
        onCompleted: () -> Unit,
        onError: (String) -> Unit
    ) -> Unit = { _, _, _, _ -> }

    /**
     * The product shown; set through bindProduct.
     */
    internal var product: STRProductItem? = null
        /**
         * The setter is private, so the shown product changes only through bindProduct, which also
         * refreshes the views.
         */
        private set

    /**
     * Both properties are stored by delegates constructed with this sheet, so reading or writing
     * them goes through those delegates.
     */
    internal var state: ProductDetailState by StateObserver(this)
    internal var quantity: Int by QuantityObserver(this)

    /**
     * The 16dp base unit in pixels; halves of it give the small gaps and the button corner radius.
     */
    private val padding = ScreenUtils.dpToPx(16).toInt()
    internal val imageList: ImageListView = ProductImageListFactory(context).invoke()
    internal val titleText: TextView = NameTextViewFactory(context).invoke()
    internal val salesPriceText: TextView = SubtitleTextFactory(context).invoke()
    internal val oldPriceText: TextView = PriceTextFactory(context).invoke()
    internal val descriptionText: TextView = ProductDescriptionFactory(context).invoke()
    internal val wishlistButton: ImageView = AppCompatImageView(context)
    internal val variantContainer: LinearLayout = VerticalLayoutFactory(context).invoke()
    private val decreaseButton: ImageView = DecreaseButtonFactory(context, this).invoke()
    private val increaseButton: ImageView = IncreaseButtonFactory(context, this).invoke()
    internal val quantityText: TextView = QuantityTextFactory(context, this).invoke()
    /**
     * The cast in init requires this factory to return a LinearLayout, or construction throws
     * ClassCastException.
     */
    private val quantityRow: View = OptionLayoutFactory(context, this).invoke()
    internal val buyNowButton: LinearLayout = BuyNowButtonFactory(context, this).invoke()
    /**
     * Its text is set by applyState and setBuyNowText, whichever runs last.
     */
    internal val buyNowText: TextView = ProductTitleFactory(context, this).invoke()

    init {
        orientation = VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(imageList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val titleRow = RowLayoutFactory(context).invoke()
        // Width 0 with weight 1 lets the title take all the row width left after the fixed-size
        // wishlist icon.
        titleRow.addView(titleText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val iconSize = ScreenUtils.dpToPx(28).toInt()
        titleRow.addView(wishlistButton, LayoutParams(iconSize, iconSize))
        addView(titleRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
        val priceRow = RowLayoutFactory(context).invoke()
        priceRow.addView(salesPriceText)
        priceRow.addView(oldPriceText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = padding / 2
        })
        addView(priceRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding / 2 })
        // The panel adds its variant selector into this container, so the choices appear between
        // the prices and the description.
        addView(variantContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(descriptionText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding / 2 })
        // These flags are applied once here; bindProduct later resets the old price's visibility
        // for each product.
        descriptionText.visibility = if (layer.isBottomSheetDescriptionVisible) VISIBLE else GONE
        salesPriceText.visibility = if (layer.isBottomSheetSalesPriceVisible) VISIBLE else GONE
        oldPriceText.visibility = if (layer.isBottomSheetPriceVisible) VISIBLE else GONE
        (quantityRow as LinearLayout).apply {
            addView(decreaseButton, LayoutParams(iconSize, iconSize))
            // The count label is twice the icon width, between the two equal-sized buttons.
            addView(quantityText, LayoutParams(iconSize * 2, LayoutParams.WRAP_CONTENT))
            addView(increaseButton, LayoutParams(iconSize, iconSize).apply { marginStart = padding })
        }
        addView(quantityRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
        buyNowButton.addView(CartIconFactory(context, this).invoke(), LayoutParams(iconSize, iconSize).apply {
            marginEnd = padding / 2
        })
        buyNowButton.addView(buyNowText)
        buyNowButton.background = GradientDrawable().apply {
            cornerRadius = padding / 2f
            setColor(layer.bottomSheetPurchaseButtonBgColor.color)
        }
        buyNowButton.setPadding(padding, padding, padding, padding)
        addView(buyNowButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
        // A null flag counts as false, so the icon stays hidden.
        wishlistButton.visibility = if (layer.isWishlistIconVisible == true) VISIBLE else GONE
        wishlistButton.setOnClickListener { toggleWishlist() }
    }

    /**
     * Shows a product: images, title, prices, description and wishlist state. clearAnimations
     * also resets the quantity to one (a new product was chosen).
     */
    fun bindProduct(produce: STRProductItem?, clearAnimations: Boolean = true) {
        // The field is set before the null check, so passing null clears product while the views
        // keep the previous texts.
        product = produce
        produce ?: return
        imageList.setup(produce.imageUrls.orEmpty())
        titleText.text = produce.title
        // The formatter may be null; it is passed on unchanged to the product's formatting
        // methods.
        val formatter = config?.placement?.product?.priceFormatter
        // With two prices, for example a sale and an original price, the sale price goes first and
        // the original second; otherwise the single price fills the first view and the second is
        // hidden whatever the layer flag says.
        if (produce.hasTwoPrice()) {
            salesPriceText.text = produce.provideFormattedSalesPrice(formatter)
            oldPriceText.text = produce.provideFormattedPrice(formatter)
            oldPriceText.visibility = if (layer.isBottomSheetPriceVisible) VISIBLE else GONE
        } else {
            salesPriceText.text = produce.provideFormattedPrice(formatter)
            // Cleared so no earlier product's old price is left in the hidden view.
            oldPriceText.text = null
            oldPriceText.visibility = GONE
        }
        descriptionText.text = produce.desc
        // A null wishlist value shows the empty icon.
        updateWishlist(produce.wishlist == true)
        // Passing false keeps the current quantity.
        if (clearAnimations) quantity = 1
    }

    internal fun updateWishlist(isWishlisted: Boolean) {
        val icons = layer.wishlistIconRes
        // isSelected mirrors the state, so selector-based drawables follow it too.
        wishlistButton.isSelected = isWishlisted
        wishlistButton.setImageResource(if (isWishlisted) icons.wishlistFilledIcon else icons.wishlistIcon)
    }

    /**
     * Shows the new wishlist state at once and asks the host; a failure puts the old state back.
     */
    private fun toggleWishlist() {
        // With no product bound, the tap is ignored.
        val item = product ?: return
        val wasWishlisted = item.wishlist == true
        val event = if (wasWishlisted) STRProductAnalyticsEvent.WishlistRemoved else STRProductAnalyticsEvent.WishlistAdded
        // The flag is written on the product object itself, so anyone holding this item sees the
        // new value.
        item.wishlist = !wasWishlisted
        updateWishlist(!wasWishlisted)
        onWishlistUpdate(event, item, {}) {
            // post queues the rollback on the view's UI-thread queue, so onError may be called
            // from another thread.
            post {
                item.wishlist = wasWishlisted
                // The flag is always restored, but the icon only if the same item is still shown;
                // a product switched in meanwhile keeps its own icon.
                if (product === item) updateWishlist(wasWishlisted)
            }
        }
    }

    /**
     * Keeps the stepper in bounds: the quantity never goes below one, so the decrease button is
     * off at one.
     */
    fun updateQuantity(count: Int, isOptionChanged: Boolean) {
        // For example, a count of 0 writes 1 to quantity and returns without touching the buttons
        // here.
        if (count < 1) {
            quantity = 1
            return
        }
        // At count 1 the decrease button is disabled and dimmed to 0.3; at 2 or more it is enabled
        // at full opacity.
        decreaseButton.isEnabled = count > 1
        decreaseButton.alpha = if (count > 1) 1f else .3f
    }

    fun updateBuyNowState(buyNowState: BuyNowState) {
        // Only Loading and Default are reachable this way; Disabled must be set through state
        // directly.
        state = when (buyNowState) {
            BuyNowState.Loading -> ProductDetailState.Loading
            BuyNowState.Default -> ProductDetailState.Default
        }
    }

    fun applyState(newState: ProductDetailState) {
        // Only Default leaves the button tappable; Loading and Disabled both block it, but only
        // Disabled dims it.
        val enabled = newState == ProductDetailState.Default
        buyNowButton.isEnabled = enabled
        buyNowButton.isClickable = enabled
        buyNowButton.alpha = if (newState == ProductDetailState.Disabled) .3f else 1f
        // Any state change replaces a label set by setBuyNowText with the layer text or, while
        // loading, an ellipsis.
        buyNowText.text = if (newState == ProductDetailState.Loading) "…" else layer.bottomSheetPurchaseButtonText
    }

    fun setBuyNowText(context: Context, text: String, color: Int) {
        // Text and color stay until the next applyState resets the text; the color is kept.
        buyNowText.text = text
        buyNowText.setTextColor(color)
    }

    /**
     * Turns the sheet's controls on or off while a cart request runs.
     */
    fun setSelectionState(isSelected: Boolean) {
        // allViews includes the container itself and every descendant, so each variant control is
        // switched.
        variantContainer.allViews.forEach { it.isEnabled = isSelected }
        // Only clickability changes here; enabled state and alpha set by updateQuantity are left
        // as they are.
        decreaseButton.isClickable = isSelected
        increaseButton.isClickable = isSelected
        wishlistButton.isClickable = isSelected
    }
}
