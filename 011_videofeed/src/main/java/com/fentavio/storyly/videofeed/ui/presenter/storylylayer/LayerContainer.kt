/*
 * The product tag layer: a round tag at the layer's spot with the product's title and price beside
 * it. A tap on the tag reports an action click with the layer's products, which opens the product
 * sheet (or the product's URL) through the player.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyProductTagLayer
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.util.ScreenUtils
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

internal class LayerContainer(
    context: Context,
    private val config: VideoFeedConfig
) : BaseLayerView(context) {

    internal var onUserReaction: (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit =
        { _, _, _, _, _ -> }
    internal var onUserInteractionStarted: () -> Unit = {}
    internal var onUserInteractionEnded: () -> Unit = {}
    internal var onUserTapPoint: () -> Unit = {}
    internal var onUserActionClicked: (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit = { _, _, _ -> }

    internal var storylyItem: StorylyItem? = null
    internal var productLayer: StorylyProductTagLayer? = null
    internal var storylyProductLayerItem: ProductLayerItem? = null

    /**
     * The tag button and the label beside it.
     */
    internal val primaryButton: FrameLayout = FrameLayout(context)
    internal val panel: LinearLayout = LinearLayout(context)
    internal val titleText: TextView = AppCompatTextView(context)
    internal val priceText: TextView = AppCompatTextView(context)

    override fun applySafeFrame(safeFrame: SafeFrame) {
        removeAllViews()
        val layer = productLayer ?: return
        val size = ScreenUtils.dpToPx(28).toInt()
        primaryButton.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(layer.backgroundColor?.color ?: Color.WHITE)
            setStroke(ScreenUtils.dpToPx(3).toInt(), layer.borderColor?.color ?: Color.parseColor("#66000000"))
        }
        primaryButton.contentDescription = layer.title
        primaryButton.setOnClickListener { onTagClicked() }
        panel.orientation = LinearLayout.VERTICAL
        panel.setPadding(size / 3, size / 6, size / 3, size / 6)
        panel.background = GradientDrawable().apply {
            cornerRadius = size / 4f
            setColor(layer.primaryColor?.color ?: Color.WHITE)
        }
        titleText.text = layer.title
        titleText.setTextColor(layer.titleColor?.color ?: Color.BLACK)
        titleText.setTypeface(null, if (layer.isBold) Typeface.BOLD else Typeface.NORMAL)
        titleText.maxLines = 1
        priceText.text = products()?.firstOrNull()
            ?.provideFormattedSalesPrice(config.placement.product.priceFormatter)
            ?: products()?.firstOrNull()?.provideFormattedPrice(config.placement.product.priceFormatter)
            ?: layer.price
        priceText.setTextColor(layer.priceColor?.color ?: Color.BLACK)
        panel.removeAllViews()
        panel.addView(titleText)
        panel.addView(priceText)
        panel.setOnClickListener { onTagClicked() }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        row.addView(primaryButton, LinearLayout.LayoutParams(size, size))
        row.addView(panel, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            marginStart = size / 4
        })
        addView(row)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = (storylyLayerItem.x / 100f * safeFrame.size.first + safeFrame.offset.first).roundToInt()
            topMargin = (storylyLayerItem.y / 100f * safeFrame.size.second + safeFrame.offset.second).roundToInt()
        }
    }

    private fun products(): List<STRProductItem>? =
        storylyProductLayerItem?.productLists?.firstOrNull()

    /**
     * The tag's tap: the layer's action URL with its products.
     */
    internal fun onTagClicked() {
        onUserActionClicked(storylyLayerItem, productLayer?.actionUrl, products())
    }
}
