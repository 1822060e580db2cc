/*
 * The product card layer: the product's image, title and prices (the old price struck through).
 * A tap on the card reports the card's link (its outlink, else the first product's URL) with the
 * card's products, so the page opens the product (or its sheet).
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ClipContent
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.util.ScreenUtils
import kotlinx.serialization.json.JsonObject

/**
 * Extends BaseLayerView directly, so its callbacks are its own properties, which the owner sets
 * before binding.
 */
internal class ClipLayerView(
    context: Context,
    private val config: VideoFeedConfig
) : BaseLayerView(context) {

    /**
     * Called when Glide delivers the image. Like the two callbacks below, it must be assigned
     * before use, or access throws UninitializedPropertyAccessException.
     */
    lateinit var onImageReady: () -> Unit
    lateinit var onUserReaction: (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit
    /**
     * Receives the bound item, the chosen link and the card's products when the card is tapped.
     */
    lateinit var onUserActionClicked: (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit

    private val card = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    internal val imageView: ImageView = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    internal val titleText: TextView = AppCompatTextView(context).apply { maxLines = 2 }
    internal val priceText: TextView = AppCompatTextView(context)
    /**
     * Adds the strike-through flag to the existing paint flags rather than replacing them.
     */
    internal val oldPriceText: TextView = AppCompatTextView(context).apply {
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    private var outlink: String? = null
    internal var products: List<STRProductItem>? = null
        private set

    /**
     * The view tree is built once here; bindLayerItem only fills texts, colours and the image into
     * it.
     */
    init {
        val padding = ScreenUtils.dpToPx(8).toInt()
        card.setPadding(padding, padding, padding, padding)
        val imageSize = ScreenUtils.dpToPx(64).toInt()
        card.addView(imageView, LinearLayout.LayoutParams(imageSize, imageSize))
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(titleText)
        val prices = LinearLayout(context)
        prices.addView(priceText)
        prices.addView(oldPriceText, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginStart = padding })
        column.addView(prices)
        // Zero width with weight 1 lets the text column take the card width left beside the image.
        card.addView(column, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = padding
        })
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        card.setOnClickListener {
            // For example, with no cta and products A and B, the link is A's URL and both products
            // go along; with neither, the link is null. A tap before any bind throws, because
            // storylyLayerItem is still unset.
            onUserActionClicked(storylyLayerItem, outlink ?: products?.firstOrNull()?.url, products)
        }
    }

    fun bindLayerItem(layerItem: StorylyLayerItem) {
        // Set before the type check, so a non-clip item still becomes the item that applySafeFrame
        // positions by.
        storylyLayerItem = layerItem
        val layer = layerItem.storylyLayer as? ClipContent ?: return
        // All product lists are joined in order; this is null when the item has no product layer
        // item.
        products = layerItem.storylyProductLayerItem?.productLists?.flatten()
        val product = products?.firstOrNull()
        val formatter = config.placement.product.priceFormatter
        titleText.text = product?.title ?: layer.title
        titleText.setTextColor(layer.tColor?.color ?: Color.BLACK)
        // With two prices, the sales price leads and the regular price is struck through.
        // Otherwise one price shows, from the product or else the layer, and the struck text comes
        // from the layer only when there is no product.
        if (product != null && product.hasTwoPrice()) {
            priceText.text = product.provideFormattedSalesPrice(formatter)
            oldPriceText.text = product.provideFormattedPrice(formatter)
        } else {
            priceText.text = product?.provideFormattedPrice(formatter) ?: layer.price
            // Null clears any old price left from an earlier bind.
            oldPriceText.text = if (product == null) layer.oldPrice else null
        }
        priceText.setTextColor(layer.pColor?.color ?: Color.BLACK)
        oldPriceText.setTextColor(layer.oldPriceColor?.color ?: Color.GRAY)
        outlink = layer.cta
        card.background = GradientDrawable().apply {
            cornerRadius = layer.borderRadius
            setColor(layer.bgColor?.color ?: Color.WHITE)
            layer.borderColor?.let { setStroke(ScreenUtils.dpToPx(1).toInt(), it.color) }
        }
        // Load is reported before the image arrives; the image's outcome comes later through
        // onImageReady or onLayerLoadFail.
        onLayerLoad()
        val imageUrl = product?.imageUrls?.firstOrNull() ?: layer.imageUrl
        // Loaded with the application context, so the request is not tied to an activity's
        // lifecycle; reset clears it.
        Glide.with(context.applicationContext).load(imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    onLayerLoadFail()
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    onImageReady()
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * Layer x, y and width are percentages of the safe frame. For example, width 50 in a 1000 px
     * frame gives 500 px, and x 10 with offset 20 gives a left margin of 120.
     */
    override fun applySafeFrame(safeFrame: SafeFrame) {
        val lp = LayoutParams(
            (storylyLayerItem.width / 100f * safeFrame.size.first).toInt(),
            LayoutParams.WRAP_CONTENT
        )
        lp.leftMargin = (safeFrame.offset.first + storylyLayerItem.x / 100f * safeFrame.size.first).toInt()
        lp.topMargin = (safeFrame.offset.second + storylyLayerItem.y / 100f * safeFrame.size.second).toInt()
        layoutParams = lp
    }

    /**
     * Overrides the base reset without calling it, so the card views built in init stay; only the
     * image request is cleared.
     */
    override fun reset() {
        Glide.with(context.applicationContext).clear(imageView)
    }
}
