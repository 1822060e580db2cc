/*
 * The product card layer: the product's image with its title, price and (when discounted) the old
 * price struck through, in the card colours of the layer. A tap reports an action click with the
 * card's link and the layer's products.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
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
import kotlin.math.roundToInt

internal class ClipLayerView(
    context: Context,
    private val config: VideoFeedConfig
) : BaseLayerView(context) {

    internal var onImageReady: () -> Unit = {}
    internal var onUserReaction: (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit =
        { _, _, _, _, _ -> }
    internal var onUserActionClicked: (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit = { _, _, _ -> }

    internal val imageView: ImageView = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    internal val titleText: TextView = AppCompatTextView(context).apply { maxLines = 2 }
    internal val priceText: TextView = AppCompatTextView(context).apply { maxLines = 1 }
    internal val oldPriceText: TextView = AppCompatTextView(context).apply {
        maxLines = 1
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    private val card = LinearLayout(context)

    fun bindLayerItem(layerItem: StorylyLayerItem) {
        storylyLayerItem = layerItem
        val content = layerItem.storylyLayer as? ClipContent ?: return
        val padding = ScreenUtils.dpToPx(8).toInt()
        card.orientation = LinearLayout.HORIZONTAL
        card.setPadding(padding, padding, padding, padding)
        card.background = GradientDrawable().apply {
            cornerRadius = ScreenUtils.dpToPx(content.borderRadius.roundToInt())
            setColor(content.bgColor?.color ?: Color.WHITE)
            content.borderColor?.let { setStroke(ScreenUtils.dpToPx(1).toInt(), it.color) }
        }
        // The product of the layer, when the host hydrated it, gives the texts; else the layer's own.
        val product = products()?.firstOrNull()
        val formatter = config.placement.product.priceFormatter
        titleText.text = product?.title ?: content.title
        titleText.setTextColor(content.tColor?.color ?: Color.BLACK)
        titleText.setTypeface(null, if (content.isBold) Typeface.BOLD else Typeface.NORMAL)
        val hasTwoPrice = product?.hasTwoPrice() ?: (content.oldPrice != null)
        priceText.text = if (product == null) content.price
        else if (hasTwoPrice) product.provideFormattedSalesPrice(formatter) else product.provideFormattedPrice(formatter)
        priceText.setTextColor(content.pColor?.color ?: Color.BLACK)
        oldPriceText.text = if (product == null) content.oldPrice else if (hasTwoPrice) product.provideFormattedPrice(formatter) else null
        oldPriceText.setTextColor(content.oldPriceColor?.color ?: Color.parseColor("#9E9E9E"))
        oldPriceText.visibility = if (oldPriceText.text.isNullOrEmpty()) GONE else VISIBLE
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        texts.addView(titleText)
        val prices = LinearLayout(context)
        prices.addView(priceText)
        prices.addView(oldPriceText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            marginStart = padding
        })
        texts.addView(prices)
        val imageSize = ScreenUtils.dpToPx(56).toInt()
        card.removeAllViews()
        card.addView(imageView, LinearLayout.LayoutParams(imageSize, imageSize))
        card.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = padding
        })
        card.setOnClickListener { onUserActionClicked(storylyLayerItem, content.cta, products()) }
        removeAllViews()
        addView(card, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        onLayerLoad()
        Glide.with(context.applicationContext)
            .load(product?.imageUrls?.firstOrNull() ?: content.imageUrl)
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

    override fun applySafeFrame(safeFrame: SafeFrame) {
        layoutParams = FrameLayout.LayoutParams(
            (storylyLayerItem.width / 100f * safeFrame.size.first).roundToInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = (storylyLayerItem.x / 100f * safeFrame.size.first + safeFrame.offset.first).roundToInt()
            topMargin = (storylyLayerItem.y / 100f * safeFrame.size.second + safeFrame.offset.second).roundToInt()
        }
    }

    private fun products(): List<STRProductItem>? =
        storylyLayerItem.storylyProductLayerItem?.productLists?.firstOrNull()

    override fun reset() {
        Glide.with(context.applicationContext).clear(imageView)
        super.reset()
    }
}
