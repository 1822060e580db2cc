/*
 * A product card for the swipe list: an image area above a title and price block, with a thin
 * border and a tinted overlay that follows swipes. All child views are built lazily by the small
 * factory classes and attached only once, in setupLayout. That method is posted from the
 * constructor, so measuredWidth and measuredHeight are read later rather than while they are still
 * zero, and every size and margin is derived from them. bindItem fills the views from a product
 * and setFont applies a typeface asynchronously through TypefaceApplier. The swipe animation
 * drives updateSwipeOverlay and clearSwipeOverlay.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.font.FontManager
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.util.createBackground
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import kotlin.math.max
import kotlin.math.min

internal class ProductCardView(
    context: Context,
    val config: SwipeCardWidgetConfig
) : FrameLayout(context, null, 0) {

    /**
     * The font manager is built only on the first setFont call that has a non-null font.
     */
    private val fontManagerLazy = lazy { FontManagerFactory(context)() }
    private val fontManager: FontManager get() = fontManagerLazy.value

    /**
     * The root vertical stack: the image container on top, taking all leftover height, and the
     * text block below it.
     */
    private val layoutLazy = lazy { VerticalLayoutFactory(context)() }
    private val layout: LinearLayout get() = layoutLazy.value

    private val imageContainerLazy = lazy { FrameLayoutFactory(context)() }
    private val imageContainer: FrameLayout get() = imageContainerLazy.value

    /**
     * This view is drawn above the content layer and carries the card's rounded border stroke as
     * its background.
     */
    private val borderViewLazy =
        lazy { SwipeCardItemViewFactory(context)() }
    private val borderView: View get() = borderViewLazy.value

    /**
     * This overlay sits above the image; its background tint shows the swipe direction and
     * progress.
     */
    private val swipeOverlayViewLazy = lazy { PlainViewFactory(context)() }
    private val swipeOverlayView: View get() = swipeOverlayViewLazy.value

    private val textLayoutLazy = lazy { ConstraintLayoutFactory(context)() }
    private val textLayout: ConstraintLayout get() = textLayoutLazy.value

    private val imageViewLazy = lazy { ImageViewFactory(context)() }
    private val imageView: ImageView get() = imageViewLazy.value

    /**
     * The title, price and old-price views are internal so TypefaceApplier can set their typeface.
     */
    private val titleTextViewLazy = lazy { TextViewFactory(context)() }
    internal val titleTextView: TextView get() = titleTextViewLazy.value

    private val priceTextViewLazy = lazy { BoldTextViewFactory(context)() }
    internal val priceTextView: TextView get() = priceTextViewLazy.value

    private val oldPriceTextViewLazy = lazy { StrikeTextViewFactory(context)() }
    internal val oldPriceTextView: TextView get() = oldPriceTextViewLazy.value

    /**
     * In the constructor the measured size is still zero, and setupLayout scales everything from
     * it, so the call is deferred with post.
     */
    init {
        post { setupLayout() }
    }

    /**
     * Every dimension is a fraction of the card's measured size. For example, a 400px-wide card
     * gets 24px text, 22px old-price text, a 32px corner radius and 24px padding. The method adds
     * children that already exist, and adding a view that has a parent throws, so it must run only
     * once, as the single post in init ensures.
     */
    private fun setupLayout() {
        val textSize = measuredWidth * 0.06f
        val oldTextSize = measuredWidth * 0.055f
        val radius = measuredWidth * 0.08f
        val padding = measuredWidth * 0.06f
        val paddingV = measuredHeight * 0.02f
        // The stroke never drops below 1px: a 100px-wide card gives 0.5, which truncates to 0 and
        // is raised to 1.
        val strokeWidth = max(1, (measuredWidth * 0.005f).toInt())
        val strokeColor = Color.parseColor("#1A000000")

        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        oldPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextSize)

        clipChildren = true

        // The filled background and the border use the same radius so the stroke follows the
        // card's rounded shape.
        background = createBackground(Color.WHITE, radius, null, 0)
        borderView.background =
            createBackground(Color.TRANSPARENT, radius, strokeColor, strokeWidth)
        // The image is rounded only at the top, matching the card's corner radius; clipToOutline
        // from ImageViewFactory makes the outline clip the image.
        imageView.outlineProvider = RoundRectOutlineProvider(radius)

        // This is 4% of the height. It is used as the text block's end margin and, halved, as the
        // gap between title and price.
        val textMargin = (measuredHeight * 0.04f).toInt()

        // The border is added after the layout so it draws on top of the image and text.
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(borderView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        // A height of 0 with weight 1 lets the image take whatever height the wrap-content text
        // block leaves.
        layout.addView(imageContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f).apply {
            setMargins(0, 0, 0, 0)
        })
        imageContainer.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            setMargins(0, 0, 0, 0)
        })
        // The overlay is added after the image so the swipe tint draws over it.
        imageContainer.addView(swipeOverlayView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        layout.addView(textLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            // Start, top and bottom use the width-based padding, while the end uses the
            // height-based textMargin.
            setMargins(padding.toInt(), padding.toInt(), textMargin, padding.toInt())
        })

        // The title spans the text block's width and is pinned to its top; the price is placed
        // below it.
        textLayout.addView(titleTextView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            topToTop = textLayout.id
        })
        textLayout.addView(priceTextView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            topToBottom = titleTextView.id
            topMargin = textMargin / 2
        })
        // Constraining both top and bottom to the price centres the old price vertically on it, to
        // its end side, with a gap of 2% of the card height.
        textLayout.addView(oldPriceTextView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            topToTop = priceTextView.id
            bottomToBottom = priceTextView.id
            startToEnd = priceTextView.id
            marginStart = paddingV.toInt()
        })
    }

    /**
     * Only the first image URL is loaded. When there are no URLs, Glide is not called and the
     * image view keeps its previous image.
     */
    fun bindItem(item: STRProductItem) {
        item.imageUrls?.firstOrNull()?.let { url ->
            Glide.with(context)
                .load(url)
                .apply(RequestOptions().transform(CenterCrop()))
                .into(imageView)
        }

        // The sales price wins when present; otherwise the regular price fills the main price
        // slot.
        val salesPrice = (item.provideFormattedSalesPrice(config.placement.product.priceFormatter))
        val originalPrice = item.provideFormattedPrice(config.placement.product.priceFormatter)

        titleTextView.text = item.title
        priceTextView.text = salesPrice ?: originalPrice
        // The old price is shown only when the item reports two prices. Its text is always the
        // regular price, even while it is hidden.
        oldPriceTextView.visibility = if (item.hasTwoPrice()) View.VISIBLE else View.GONE
        oldPriceTextView.text = originalPrice
    }

    /**
     * A null font leaves the current typefaces unchanged; otherwise the fetched typeface is
     * applied later on the main thread.
     */
    fun setFont(font: STRFont?) {
        font?.let { fontManager.fetchFont(font, TypefaceApplier(this)) }
    }

    /**
     * Tint opacity grows by 0.3 per unit of progress and is capped at 0.5, so progress 1 gives
     * alpha 0.3 (76 of 255) and the cap is reached only from about 1.67. A positive direction
     * tints green and any other direction red. A new drawable is created on every call.
     */
    fun updateSwipeOverlay(direction: Int, progress: Float) {
        val alpha = min(0.5f, progress * 0.3f)
        val color = if (direction > 0) Color.argb((alpha * 255).toInt(), 58, 155, 71)
        else Color.argb((alpha * 255).toInt(), 238, 132, 132)
        swipeOverlayView.background = createBackground(color, 0f, null, 0)
    }

    /**
     * This removes the tint entirely rather than drawing a fully transparent one.
     */
    fun clearSwipeOverlay() {
        swipeOverlayView.background = null
    }
}
