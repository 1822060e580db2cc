/*
 * Builds the row of round buttons shown with a swipe card: a left icon, an optional cart icon and
 * a right icon. setData stores the card data, picks each drawable from the style's icon codes,
 * tints it and gives it an oval background. It then calls setupLayout, which rebuilds the children
 * at a size scaled by the config. The three image views are created once and reused on every call.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.fentavio.storyly.swipecard.R
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.data.model.SwipeCardCartIconType
import com.fentavio.storyly.swipecard.data.model.SwipeCardData
import com.fentavio.storyly.swipecard.data.model.SwipeCardIconType

internal class SwipeCardIconsView(
    context: Context,
    val config: SwipeCardWidgetConfig,
    val onLeftIconClicked: PreviousCardAction,
    val onCartIconClicked: AddToCartAction,
    val onRightIconClicked: NextCardAction
) : LinearLayout(context) {

    /**
     * Each button view is built on first access by the factory given to lazy, so the same instance
     * is restyled and re-added on each setData.
     */
    private val leftImageView: AppCompatImageView by lazy(SecondaryIconButtonFactory(context, this))
    private val basketImageView: AppCompatImageView by lazy(PrimaryIconButtonFactory(context, this))
    private val rightImageView: AppCompatImageView by lazy(TertiaryIconButtonFactory(context, this))

    /**
     * setupLayout reads this to decide on the cart button, which is why setData stores it first;
     * while it is null the cart button is left out.
     */
    private var data: SwipeCardData? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

    }

    fun setData(data: SwipeCardData) {
        this.data = data
        data?.let { it ->
            val leftIconType = SwipeCardIconType.values().firstOrNull { it.value == data.style.leftIcon } ?: SwipeCardIconType.Hand
            val leftIcon = when (leftIconType) {
                SwipeCardIconType.Hand -> R.drawable.st_sc_hand_down
                SwipeCardIconType.Heart -> R.drawable.st_sc_left_heart
                else -> R.drawable.st_sc_close
            }
            leftImageView.setImageDrawable(ContextCompat.getDrawable(context, leftIcon))
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every color field in the style must be a valid color string.
            leftImageView.setColorFilter(Color.parseColor(it.style.leftIconColor))
            // A new oval is built on each call, filled with the style's background color and edged
            // with a 1-pixel #E0E0E0 stroke. The cart and right buttons repeat the same recipe.
            val leftDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(it.style.leftIconBackgroundColor))
                setStroke(1, Color.parseColor("#E0E0E0"))
            }
            leftImageView.background = leftDrawable
            // Unknown cart codes fall back to Cart, and the when covers every
            // SwipeCardCartIconType, so the cart view always gets a drawable.
            val basketIconType = SwipeCardCartIconType.values().firstOrNull { it.value == data.style.cartIcon } ?: SwipeCardCartIconType.Cart
            when (basketIconType) {
                SwipeCardCartIconType.Cart -> basketImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.st_sc_cart))
                SwipeCardCartIconType.CartPlus -> basketImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.st_sc_cart_plus))
                SwipeCardCartIconType.Basket -> basketImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.st_sc_basket))
                SwipeCardCartIconType.BasketPlus -> basketImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.st_sc_basket_plus))
                SwipeCardCartIconType.Bag -> basketImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.st_sc_bag))
                SwipeCardCartIconType.BagPlus -> basketImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.st_sc_bag_plus))
            }
            basketImageView.setColorFilter(Color.parseColor(it.style.cartIconColor))
            val basketDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(it.style.cartIconBackgroundColor))
                setStroke(1, Color.parseColor("#E0E0E0"))
            }
            basketImageView.background = basketDrawable
            // The right side also falls back to Hand, but here Hand maps to the hand-up drawable
            // and any unlisted type to the heart.
            val rightIconType = SwipeCardIconType.values().firstOrNull { it.value == data.style.rightIcon } ?: SwipeCardIconType.Hand
            val rightIcon = when (rightIconType) {
                SwipeCardIconType.Hand -> R.drawable.st_sc_hand_up
                SwipeCardIconType.Heart -> R.drawable.st_sc_heart
                SwipeCardIconType.Star -> R.drawable.st_sc_star
                else -> R.drawable.st_sc_heart
            }
            rightImageView.setImageDrawable(ContextCompat.getDrawable(context, rightIcon))
            rightImageView.setColorFilter(Color.parseColor(it.style.rightIconColor))
            val rightDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(it.style.rightIconBackgroundColor))
                setStroke(1, Color.parseColor("#E0E0E0"))
            }
            rightImageView.background = rightDrawable
        }
        setupLayout(data.style.iconSize)
    }

    fun setupLayout( iconSize : Int) {
        // All children are removed first so repeated calls don't stack duplicate buttons; addView
        // throws for a view that still has a parent.
        removeAllViews()
        // Example: iconSize 40 at scale 1.5 gives 60 px squares with 15 px padding, so each icon
        // draws in the inner 30 px.
        val sizeInPx = (iconSize * config.scale).toInt()
        val padding = (sizeInPx * 0.25f).toInt()
        val layoutParams = LinearLayout.LayoutParams(sizeInPx, sizeInPx).also {
            // The left and cart buttons get only an end margin, which spaces them from the next
            // button; the last button gets none.
            it.setMargins(0, 0, padding, 0)
        }
        leftImageView.setPadding(padding, padding, padding, padding)
        addView(leftImageView, layoutParams)

        data?.style?.let { style ->
            if (style.cartIconVisible) {
                val params = LinearLayout.LayoutParams(sizeInPx, sizeInPx).also {
                    it.setMargins(0, 0, padding, 0)
                }
                basketImageView.setPadding(padding, padding, padding, padding)
                addView(basketImageView, params)
            }
        }


        val params =  LinearLayout.LayoutParams(sizeInPx, sizeInPx)
        rightImageView.setPadding(padding,padding,padding,padding)
        setPadding(padding,padding,padding,padding)
        addView(rightImageView, params)
    }
}
