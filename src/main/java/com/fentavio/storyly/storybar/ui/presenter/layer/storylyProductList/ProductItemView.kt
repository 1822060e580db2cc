/*
 * One card of the product catalog: the product's image, title and price (the sales price with the
 * old price struck through when it has two), a wishlist button showing whether the product is on
 * the wishlist, and an add to cart button. Taps go to the catalog layer.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.data.ProductListItem
import java.util.Locale

@SuppressLint("ViewConstructor")
internal class ProductItemView(context: Context, private val layer: StorylyProductLayer) : LinearLayout(context) {
    /**
     * Every click listener reads productItem, so a card bound with null ignores taps.
     */
    var productItem: STRProductItem? = null
        private set
    var index: Int = 0
        private set
    /**
     * Assigned by the adapter before bind. While it is null, bind keeps the card's current colours
     * and visibility.
     */
    var entity: Entity? = null

    internal val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    internal val titleView = TextView(context).apply { maxLines = 1 }
    internal val priceView = TextView(context)
    /**
     * The flag is OR-ed in, so the paint's other flags are kept.
     */
    internal val oldPriceView = TextView(context).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    internal val wishlistButton = TextView(context).apply { gravity = Gravity.CENTER }
    internal val addToCartButton = TextView(context).apply {
        gravity = Gravity.CENTER
        text = context.getString(R.string.st_product_add_to_cart)
    }

    init {
        orientation = VERTICAL
        // PADDING and IMAGE are used as raw pixels; no density conversion is applied.
        setPadding(PADDING, PADDING, PADDING, PADDING)
        // The image is 160 px wide and, with height 0 and weight 1, takes the vertical space left
        // after the text and button rows.
        addView(imageView, LayoutParams(IMAGE, 0, 1f))
        addView(titleView)
        addView(LinearLayout(context).apply {
            addView(priceView)
            addView(oldPriceView)
        })
        addView(LinearLayout(context).apply {
            // Weights 1 and 2 give the wishlist button one third of the row's width and add to
            // cart two thirds.
            addView(wishlistButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(addToCartButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
        })
        // Each tap handler passes the currently bound product to the catalog layer.
        setOnClickListener { productItem?.let { layer.onProductClicked(it) } }
        wishlistButton.setOnClickListener { productItem?.let { layer.onWishlistClicked(it) } }
        addToCartButton.setOnClickListener { productItem?.let { layer.onAddToCart(it) } }
    }

    /** Shows [product] as the card at [index]; [animate] is for a changed wishlist state. */
    fun bind(product: STRProductItem?, index: Int, animate: Boolean) {
        // productItem and index are updated before the null check. Binding null therefore clears
        // what taps use but leaves the old text and image on screen.
        productItem = product
        this.index = index
        product ?: return
        entity?.let { style ->
            setBackgroundColor(style.backgroundColor)
            titleView.setTextColor(style.titleColor)
            priceView.setTextColor(style.priceColor)
            // The struck-through old price uses salesPriceColor.
            oldPriceView.setTextColor(style.salesPriceColor)
            wishlistButton.setTextColor(style.textColor)
            addToCartButton.setTextColor(style.textColor)
            // Title and price visibility change only when a style is present.
            titleView.visibility = if (style.showTitle) VISIBLE else GONE
            priceView.visibility = if (style.showPrice) VISIBLE else GONE
        }
        titleView.text = product.title
        priceView.text = priceText(product)
        // With a single price, the old price text is cleared.
        oldPriceView.text = if (product.hasTwoPrice()) oldPriceText(product) else null
        // A null wishlist flag counts as not on the wishlist.
        wishlistButton.text = context.getString(
            if (product.wishlist == true) R.string.st_product_wishlist_remove else R.string.st_product_wishlist_add
        )
        // With no image URL, imageView keeps whatever image it showed before.
        product.imageUrls?.firstOrNull()?.let { Glide.with(context.applicationContext).load(it).into(imageView) }
        // This only animates alpha up to 1; if alpha is already 1, nothing visibly changes.
        if (animate) imageView.animate().alpha(1f).start()
    }

    companion object {
        private const val PADDING = 8
        private const val IMAGE = 160

        /**
         * Locale.US keeps the decimal point a dot. For example, 12.5f and "USD" give "12.50 USD",
         * and an empty currency gives "12.50" after trim.
         */
        private fun format(price: Float, currency: String) = String.format(Locale.US, "%.2f %s", price, currency).trim()

        /** The price a product sells for: its sales price when it has two. */
        fun priceText(product: STRProductItem): String =
            if (product.hasTwoPrice()) product.formattedSalesPrice ?: format(product.salesPrice!!, product.currency)
            else product.formattedPrice ?: format(product.price, product.currency)

        /**
         * A preformatted price is used as is; only when it is null is the numeric price formatted.
         */
        fun oldPriceText(product: STRProductItem): String = product.formattedPrice ?: format(product.price, product.currency)

        /** A product that only the layer's own entry describes (no hydrated product). */
        fun staticProduct(entry: ProductListItem): STRProductItem = STRProductItem(
            entry.productId ?: "", entry.productGroupId ?: "", entry.name ?: "", "", null, 0f, null, null, "",
            entry.imageUrl?.let { listOf(it) } ?: entry.attributes, emptyList()
        ).apply {
            // These formatted strings come straight from the entry; priceText and oldPriceText
            // prefer them over formatting a numeric price.
            formattedPrice = entry.formattedPrice
            formattedSalesPrice = entry.formattedSalesPrice
            formattedLowestPrice = entry.formattedLowestPrice
        }
    }
}
