/*
 * Product tag layer: a round point on the story (the action view) that opens a panel (the hide
 * view) with the tagged product's title and price. Opening it reports ProductTagExpanded and
 * first closes every other tag of the story (onExpand); a tap on the panel's text (the secondary
 * view) reports ProductTagClicked and hands the product's URL and the layer's products to the
 * page; a second tap on the point closes the panel. The product is the first one the data
 * pipeline hydrated for the layer (StorylyLayerItem.storylyProductLayerItem), else the layer's
 * own entry.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.StorylyProductTagLayer
import com.fentavio.storyly.storybar.data.toComponent
import com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList.ProductItemView

@SuppressLint("ViewConstructor")
internal class ParentLayerView(context: Context, private val config: StoryBarConfig) :
    BaseStorylyLayer(context), LayerActionListener {
    override lateinit var onUserActionClicked: LayerActionClick
    internal lateinit var onUserReaction: LayerReaction

    /** Runs before the panel opens (the container closes the other tags). */
    internal var onExpand: () -> Unit = {}

    /** The running open or close animation of the panel. */
    @JvmField
    var animatorSet: AnimatorSet? = null

    /** False while the panel animates; taps wait for the end. */
    @JvmField
    var interactionEnabled: Boolean = true

    /** The product the tag shows; null when the layer names none. */
    internal var product: STRProductItem? = null
        private set

    internal val actionView = TextView(context).apply {
        text = context.getString(R.string.st_product_tag_point)
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        contentDescription = context.getString(R.string.st_desc_product_tag)
    }
    internal val titleView = TextView(context)
    internal val priceView = TextView(context)
    internal val secondaryView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(titleView)
        addView(priceView)
    }
    internal val hideView = LinearLayout(context).apply {
        visibility = View.GONE
        setPadding(PADDING, PADDING, PADDING, PADDING)
        addView(secondaryView)
    }
    internal val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        val tag = storylyLayerItem.storylyLayer as? StorylyProductTagLayer ?: return
        removeAllViews()
        layout.removeAllViews()
        product = storylyLayerItem.storylyProductLayerItem?.items()?.flatten()?.firstOrNull()
            ?: tag.products?.firstOrNull()?.let { ProductItemView.staticProduct(it) }
        titleView.text = product?.title
        priceView.text = product?.let { ProductItemView.priceText(it) }
        val textColor = tag.textColor?.color ?: Color.BLACK
        titleView.setTextColor(textColor)
        priceView.setTextColor(textColor)
        hideView.background = GradientDrawable().apply {
            setColor(tag.backgroundColor?.color ?: Color.WHITE)
            cornerRadius = PADDING.toFloat()
        }
        actionView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(tag.backgroundColor?.color ?: Color.WHITE)
        }
        layout.addView(actionView, LinearLayout.LayoutParams(POINT, POINT))
        layout.addView(hideView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(layout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        actionView.setOnClickListener { if (interactionEnabled) toggle() }
        secondaryView.setOnClickListener { if (interactionEnabled) onPanelClicked() }
        onLayerLoad()
    }

    /** The tag keeps its own size: only its position comes from the safe frame. */
    override fun applySafeFrame(safeFrame: SafeFrame) {
        val params = frameParams(safeFrame)
        params.width = LayoutParams.WRAP_CONTENT
        params.height = LayoutParams.WRAP_CONTENT
        layoutParams = params
    }

    internal val isExpanded: Boolean
        get() = hideView.visibility == View.VISIBLE

    private fun toggle() {
        if (isExpanded) collapse() else expand()
    }

    private fun expand() {
        onExpand()
        onUserReaction(StoryBarAnalyticsEvent.ProductTagExpanded, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
        interactionEnabled = false
        actionView.isEnabled = false
        hideView.visibility = View.VISIBLE
        animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(hideView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(layout, "scaleX", SCALE, 1f),
                ObjectAnimator.ofFloat(layout, "scaleY", SCALE, 1f)
            )
            duration = DURATION
            addListener(EnableViewListener(this@ParentLayerView))
            addListener(LayerCancelListener(this@ParentLayerView))
            addListener(ScaleResetListener(this@ParentLayerView))
            addListener(InteractionEndListener(this@ParentLayerView))
            start()
        }
    }

    private fun collapse() {
        interactionEnabled = false
        actionView.isEnabled = false
        secondaryView.isEnabled = false
        animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(hideView, "translationY", 0f, -OFFSET)
            )
            duration = DURATION
            addListener(LayerHideListener(this@ParentLayerView, OFFSET))
            addListener(LayerCancelListener(this@ParentLayerView))
            start()
        }
    }

    private fun onPanelClicked() {
        onUserReaction(StoryBarAnalyticsEvent.ProductTagClicked, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
        invokeClickAction(storylyLayerItem, product?.url)
    }

    override fun handleAction(storylyLayerItem: StorylyLayerItem, action: String?) =
        invokeClickAction(storylyLayerItem, action)

    /** Lays the tag out again after its panel opened or closed. */
    fun refreshLayout() = requestLayout()

    /** Closes the panel at once. */
    fun reset() {
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
        hideView.visibility = View.GONE
        hideView.translationY = 0f
        hideView.alpha = 1f
        layout.scaleX = 1f
        layout.scaleY = 1f
        interactionEnabled = true
        actionView.isEnabled = true
        secondaryView.isEnabled = true
    }

    /** The end of the opening animation lets taps in again. */
    private class InteractionEndListener(private val view: ParentLayerView) : android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) {
            view.interactionEnabled = true
        }
    }

    companion object {
        private const val PADDING = 16
        private const val POINT = 56
        private const val SCALE = 0.8f
        private const val OFFSET = 40f
        private const val DURATION = 200L

        @JvmStatic
        fun getActionView(view: ParentLayerView): View = view.actionView

        @JvmStatic
        fun getSecondaryView(view: ParentLayerView): View = view.secondaryView

        @JvmStatic
        fun getHideView(view: ParentLayerView): View = view.hideView

        @JvmStatic
        fun getLayout(view: ParentLayerView): View = view.layout
    }
}
