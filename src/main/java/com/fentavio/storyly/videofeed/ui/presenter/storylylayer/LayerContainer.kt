/*
 * The product tag layer: a round tag at the layer's position and, beside it, a panel with the
 * product's title and prices (the old price struck through). A tap on the tag shows or hides the
 * panel; a tap on the panel's button reports the tag's action with its products, which opens the
 * product sheet.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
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

/**
 * A horizontal layout holds the round tag and a panel that starts GONE. applySafeFrame fills
 * texts, colours and backgrounds from productLayer and the first product of
 * storylyProductLayerItem, then places the layout by the layer's x and y percentages. Tag taps
 * toggle the panel: showPanel pops the layout and fades the panel in, and hidePanel slides it up
 * by its height. Separate listener classes, each given this container, finish each animation. Both
 * animations disable the tag and clear animationEnded until a listener ends them. resetLayer
 * cancels any animatorSet and hides the panel at once.
 */
internal class LayerContainer(
    context: Context,
    private val config: VideoFeedConfig
) : BaseLayerView(context) {

    lateinit var onUserReaction: (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit
    var onUserInteractionStarted: () -> Unit = {}
    var onUserInteractionEnded: () -> Unit = {}
    var onUserTapPoint: () -> Unit = {}
    /**
     * The panel's click listener calls this without a check, so the owner must set it before the
     * panel can be tapped.
     */
    lateinit var onUserActionClicked: (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit

    var storylyItem: StorylyItem? = null
    /**
     * Set from outside. applySafeFrame and the panel click do nothing while productLayer is null.
     */
    var productLayer: StorylyProductTagLayer? = null
    var storylyProductLayerItem: ProductLayerItem? = null

    @JvmField
    var animatorSet: AnimatorSet? = null

    /**
     * False while a show or hide animation runs.
     */
    @JvmField
    var animationEnded: Boolean = true

    private val layerLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val primaryButton = View(context)
    private val panel = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
    private val secondaryButton: TextView = AppCompatTextView(context)
    internal val titleText: TextView = AppCompatTextView(context)
    internal val priceText: TextView = AppCompatTextView(context)
    internal val oldPriceText: TextView = AppCompatTextView(context).apply {
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    init {
        val padding = ScreenUtils.dpToPx(8).toInt()
        // Converted from dp, so at density 3 the tag is 84 px square and the padding 24 px.
        val tagSize = ScreenUtils.dpToPx(28).toInt()
        layerLayout.addView(primaryButton, LinearLayout.LayoutParams(tagSize, tagSize))
        panel.setPadding(padding, padding, padding, padding)
        panel.addView(titleText)
        val prices = LinearLayout(context)
        prices.addView(priceText)
        // The old price sits one padding (8 dp) after the current price.
        prices.addView(oldPriceText, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginStart = padding })
        panel.addView(prices)
        secondaryButton.text = "›"
        panel.addView(secondaryButton)
        layerLayout.addView(panel, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginStart = padding })
        addView(layerLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        primaryButton.setOnClickListener {
            // Opening folds every tag's panel first (the layer's onUserTapPoint), this one's too.
            if (panel.visibility == View.VISIBLE) hidePanel() else { onUserTapPoint(); showPanel() }
        }
        // Shared by the panel and its button. It passes every product from all product lists as
        // one flat list.
        val openSheet = OnClickListener {
            val layer = productLayer ?: return@OnClickListener
            onUserActionClicked(storylyLayerItem, layer.actionUrl, storylyProductLayerItem?.productLists?.flatten())
        }
        panel.setOnClickListener(openSheet)
        secondaryButton.setOnClickListener(openSheet)
    }

    /**
     * Fills the tag and panel from the product tag layer and places the tag at the layer's
     * position in the frame.
     */
    override fun applySafeFrame(safeFrame: SafeFrame) {
        val layer = productLayer ?: return
        // Only the first product of the flattened lists fills the panel; with no product, the
        // layer's own title and prices are used.
        val product = storylyProductLayerItem?.productLists?.flatten()?.firstOrNull()
        val formatter = config.placement.product.priceFormatter
        titleText.text = product?.title ?: layer.title
        primaryButton.contentDescription = titleText.text
        titleText.setTextColor(layer.titleColor?.color ?: layer.primaryColor_.color)
        // With two prices, the sales price is shown and the regular price is struck through.
        // Otherwise one price shows, and the layer's old price appears only when there is no
        // product.
        if (product != null && product.hasTwoPrice()) {
            priceText.text = product.provideFormattedSalesPrice(formatter)
            oldPriceText.text = product.provideFormattedPrice(formatter)
        } else {
            priceText.text = product?.provideFormattedPrice(formatter) ?: layer.price
            // A product with a single price clears any old price left from an earlier fill.
            oldPriceText.text = if (product == null) layer.oldPrice else null
        }
        priceText.setTextColor(layer.priceColor?.color ?: layer.primaryColor_.color)
        oldPriceText.setTextColor(layer.oldPriceColor?.color ?: Color.GRAY)
        primaryButton.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(layer.iconBackgroundColor?.color ?: layer.primaryColor_.color)
            // A 2 dp border, white unless the layer sets a colour.
            setStroke(ScreenUtils.dpToPx(2).toInt(), layer.iconBorderColor?.color ?: Color.WHITE)
        }
        panel.background = GradientDrawable().apply {
            cornerRadius = ScreenUtils.dpToPx(8).toFloat()
            setColor(layer.backgroundColor?.color ?: Color.WHITE)
        }
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Truncated with toInt: x 50 on a 1080-wide frame with offset 0 gives 540. Only the
        // position is set, and the layout keeps its wrap-content size.
        lp.leftMargin = (safeFrame.offset.first + storylyLayerItem.x / 100f * safeFrame.size.first).toInt()
        lp.topMargin = (safeFrame.offset.second + storylyLayerItem.y / 100f * safeFrame.size.second).toInt()
        layerLayout.layoutParams = lp
    }

    /**
     * Shows the panel with a pop of the tag; the tag takes taps again when it ends, and a cancel
     * eases the tag back to its size.
     */
    private fun showPanel() {
        // Disabled so a second tap cannot start another animation while this one runs.
        primaryButton.isEnabled = false
        animationEnded = false
        // Made visible before the animation starts so the fade is seen.
        panel.visibility = View.VISIBLE
        animatorSet = AnimatorSet().apply {
            // Over 250 ms the layout scales 1 to 1.2 and back to 1 while the panel fades from 0 to
            // 1.
            playTogether(
                ObjectAnimator.ofFloat(layerLayout, "scaleX", 1f, POP_SCALE, 1f),
                ObjectAnimator.ofFloat(layerLayout, "scaleY", 1f, POP_SCALE, 1f),
                ObjectAnimator.ofFloat(panel, "alpha", 0f, 1f)
            )
            duration = ANIMATION_DURATION
            addListener(ShowAnimationListener(this@LayerContainer))
            addListener(ScaleResetAnimationListener(this@LayerContainer))
            addListener(EnableViewAnimationListener(this@LayerContainer))
            start()
        }
    }

    /**
     * Slides the panel up and out; at the end it is hidden and put back in place.
     */
    private fun hidePanel() {
        primaryButton.isEnabled = false
        secondaryButton.isEnabled = false
        animationEnded = false
        // Uses the measured height: a 120 px panel slides from translationY 0 to -120.
        val offset = panel.height.toFloat()
        animatorSet = AnimatorSet().apply {
            // Starts from the current translationY, so a panel already shifted moves on from
            // there.
            play(ObjectAnimator.ofFloat(panel, "translationY", panel.translationY, panel.translationY - offset))
            duration = ANIMATION_DURATION
            // The same offset goes to the listener, which needs it to put the panel back.
            addListener(TranslateOutAnimationListener(this@LayerContainer, offset))
            start()
        }
    }

    /**
     * Folds the panel back to the bare tag.
     */
    fun resetLayer() {
        // On a running set, cancel() calls its listeners' onAnimationCancel and then
        // onAnimationEnd, so they run before the fields below are set.
        animatorSet?.cancel()
        animatorSet = null
        animationEnded = true
        // Hidden straight away, with no animation.
        panel.visibility = View.GONE
    }

    override fun release() {
        // Release only folds the panel; callbacks and product data stay set.
        resetLayer()
    }

    companion object {
        private const val POP_SCALE = 1.2f
        private const val ANIMATION_DURATION = 250L

        /**
         * These getters give code outside the class access to the private views of a given
         * container.
         */
        @JvmStatic
        fun getLayerLayout(owner: LayerContainer): View = owner.layerLayout

        @JvmStatic
        fun getPrimaryButton(owner: LayerContainer): View = owner.primaryButton

        @JvmStatic
        fun getSecondaryButton(owner: LayerContainer): View = owner.secondaryButton

        @JvmStatic
        fun getPanel(owner: LayerContainer): View = owner.panel
    }
}
