/*
 * One catalog item: the product's image, title (when shown), price and, for a sale, the old price
 * struck through, formatted by the placement's price formatter. With the wishlist enabled, a tap on
 * the wishlist icon disables it, shows progress and hands the product to onWishlistUpdate with the
 * success action and the failure callback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.WishlistIconResource
import com.fentavio.storyly.videofeed.util.ScreenUtils

/**
 * Lays out a horizontal row: a 56 dp image, a 120 dp column of title, price and old price, then a
 * 24 dp wishlist icon and a spinner of the same size. updateProduct stores the item and entity
 * that the wishlist click listener reads later, so a tap before the first bind does nothing. The
 * listener leaves the icon disabled and the spinner showing; hideProgress is the only member here
 * that hides the spinner again.
 */
internal class ProductItemView(
    context: Context,
    private val config: VideoFeedConfig
) : LinearLayout(context) {

    /**
     * Assigned only by updateProduct; the wishlist listener returns early while this or
     * currentState is null.
     */
    internal var productItem: STRProductItem? = null
    internal var currentState: ProductEntity? = null
    /**
     * Receives the analytics event, the product, a success continuation and a failure continuation
     * that takes a String.
     */
    internal var onWishlistUpdate: ((STRProductAnalyticsEvent, STRProductItem, () -> Unit, (String) -> Unit) -> Unit)? = null
    internal var onShowToast: ((String, Int?) -> Unit)? = null

    internal val imageView: ImageView = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    internal val titleText: TextView = AppCompatTextView(context).apply { maxLines = 2 }
    internal val priceText: TextView = AppCompatTextView(context)
    internal val oldPriceText: TextView = AppCompatTextView(context).apply {
        // ORing in the flag adds the strike-through and keeps the paint's other flags.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    internal val wishlistView: ImageView = AppCompatImageView(context)
    /**
     * Hidden at first; a wishlist tap shows it.
     */
    private val progressView = ProgressBar(context).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        // Six dp on every side; the same value is the gap between the image and the text column.
        val padding = ScreenUtils.dpToPx(6).toInt()
        setPadding(padding, padding, padding, padding)
        addView(imageView, LayoutParams(ScreenUtils.dpToPx(56).toInt(), LayoutParams.MATCH_PARENT))
        val column = LinearLayout(context).apply { orientation = VERTICAL }
        column.addView(titleText)
        column.addView(priceText)
        column.addView(oldPriceText)
        addView(column, LayoutParams(ScreenUtils.dpToPx(120).toInt(), LayoutParams.WRAP_CONTENT).apply { leftMargin = padding })
        addView(wishlistView, LayoutParams(ScreenUtils.dpToPx(24).toInt(), ScreenUtils.dpToPx(24).toInt()))
        addView(progressView, LayoutParams(ScreenUtils.dpToPx(24).toInt(), ScreenUtils.dpToPx(24).toInt()))
        wishlistView.setOnClickListener {
            val item = productItem ?: return@setOnClickListener
            val entity = currentState ?: return@setOnClickListener
            // Disabling the icon blocks repeat taps while an update is in progress; this listener
            // never re-enables it.
            wishlistView.isClickable = false
            wishlistView.isEnabled = false
            progressView.visibility = View.VISIBLE
            // A product already on the wishlist yields WishlistRemoved; a false or null wishlist
            // flag yields WishlistAdded.
            val event = if (item.wishlist == true) STRProductAnalyticsEvent.WishlistRemoved else STRProductAnalyticsEvent.WishlistAdded
            onWishlistUpdate?.invoke(event, item, WishlistUpdateAction(this, item, entity), WishlistResultCallback(this, item, entity))
        }
    }

    fun updateProduct(item: STRProductItem?, entity: ProductEntity?, animate: Boolean) {
        productItem = item
        currentState = entity
        val formatter = config.placement.product.priceFormatter
        // Builds a new 8 dp rounded background on every bind; a null entity gives colour 0, which
        // is fully transparent.
        background = GradientDrawable().apply {
            cornerRadius = ScreenUtils.dpToPx(8)
            setColor(entity?.background ?: 0)
        }
        titleText.text = item?.title
        // A null entity counts as showing the title; only an explicit false hides it.
        titleText.visibility = if (entity?.showTitle != false) View.VISIBLE else View.GONE
        entity?.let {
            titleText.setTextColor(it.titleColor)
            priceText.setTextColor(it.priceColor)
            oldPriceText.setTextColor(it.brandColor)
        }
        // Sale mode needs a non-null item with two prices and showSalesPrice not false. Then the
        // sales price is the main line and the regular price appears struck through beneath it;
        // otherwise only the regular price shows.
        val sale = item != null && item.hasTwoPrice() && entity?.showSalesPrice != false
        priceText.text = if (sale) item?.provideFormattedSalesPrice(formatter) else item?.provideFormattedPrice(formatter)
        // showLowestPrice controls the main price line here, not a separate lowest-price field.
        priceText.visibility = if (entity?.showLowestPrice != false) View.VISIBLE else View.GONE
        oldPriceText.text = if (sale) item?.provideFormattedPrice(formatter) else null
        oldPriceText.visibility = if (sale) View.VISIBLE else View.GONE
        // The icon shows only when wishlistEnabled is explicitly true, so a null entity hides it.
        wishlistView.visibility = if (entity?.wishlistEnabled == true) View.VISIBLE else View.GONE
        updateWishlist(item, entity?.wishlistIconResource, animate)
        // Loads the first image URL, through the application context.
        Glide.with(context.applicationContext).load(item?.imageUrls?.firstOrNull()).into(imageView)
    }

    fun updateWishlist(item: STRProductItem?, iconResource: WishlistIconResource?, animate: Boolean) {
        // Without an icon resource, the icon keeps whatever image it already had.
        iconResource ?: return
        wishlistView.setImageResource(
            if (item?.wishlist == true) iconResource.wishlistFilledIcon else iconResource.wishlistIcon
        )
    }

    /**
     * Hides the spinner shown by a wishlist tap; the icon's enabled and clickable state is not
     * touched.
     */
    fun hideProgress() {
        progressView.visibility = View.GONE
    }
}
