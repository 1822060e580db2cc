/*
 * A RecyclerView that shows products as a stack of swipeable cards. It owns the adapter, installs
 * the card layout manager and a touch helper for finger swipes, and can also swipe the top card
 * out in code. animateSwipe animates the card at adapter position 0 off screen over 300 ms;
 * SwipeAnimatorListener then runs SwipeCompletionAction to drop the item and report the change.
 * Setting items, font or itemSize forwards the value to the adapter, and setting items also logs a
 * view event for the new first card.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.animation.ValueAnimator
import android.content.Context
import android.util.Size
import android.view.animation.AccelerateInterpolator

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticsEvent
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.ui.content.AnalyticsRequestHandler
import com.fentavio.storyly.swipecard.ui.content.CartRefreshCallback

internal class SwipeCardRecyclerView(
    context: Context,
    config: SwipeCardWidgetConfig,
    eventListener: AnalyticsRequestHandler,
    onItemsChanged: CartRefreshCallback
) : RecyclerView(context) {

    /**
     * The adapter is created in the property initializer, which runs before init, so the touch
     * helper in init can use it.
     */
    internal val adapter: SwipeCardAdapter = SwipeCardAdapter(config, eventListener, onItemsChanged).also {
        layoutManager = SwipeCardLayoutManager()
        setAdapter(it)
    }

    /**
     * Returns null when position 0 has no bound view holder, for example when the list is empty.
     */
    private fun getFirstItemView(): ProductCardView? {
        return findViewHolderForAdapterPosition(0)?.itemView as? ProductCardView
    }

    init {
        ItemTouchHelper(SwipeCardTouchCallback(adapter)).attachToRecyclerView(this)

        // All list item animations last 150 ms, half the length of the programmatic swipe.
        itemAnimator?.apply {
            addDuration = 150
            removeDuration = 150
            moveDuration = 150
            changeDuration = 150
        }
    }

    /**
     * The sign of direction picks the side: positive moves right and tints green, negative moves
     * left and tints red. Nothing happens if no top card is shown.
     */
    fun animateSwipe(direction: Int) {
        val cardView = getFirstItemView() ?: return
        animateCardOut(direction, cardView, SwipeCompletionAction(this, direction))
    }

    private fun animateCardOut(
        direction: Int,
        cardView: ProductCardView,
        completion: SwipeCompletionAction
    ) {
        // The target is 75% of the screen width times direction, so direction's magnitude scales
        // both offset and rotation. For example, a 1080px screen with direction -1 gives -810px
        // and -15 degrees.
        val screenWidth = context.resources.displayMetrics.widthPixels
        val targetTranslation = (screenWidth * 0.75).toInt()
        val targetRotation = direction * 15f
        val targetTranslationX = direction * targetTranslation

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            // The card starts slowly and speeds up as it leaves.
            interpolator = AccelerateInterpolator()
            addUpdateListener { animator ->
                applyAnimatorFrame(targetTranslationX, targetRotation, cardView, direction, animator)
            }
            addListener(SwipeAnimatorListener(direction, cardView, completion))
        }.start()
    }

    companion object {
        /**
         * Maps animation progress 0..1 linearly onto translation, rotation and fading alpha. For
         * example, progress 0.5 gives half the target offset, half the rotation and alpha 0.5.
         */
        fun applyAnimatorFrame(
            targetTranslationX: Int,
            targetRotation: Float,
            cardView: ProductCardView,
            direction: Int,
            animator: ValueAnimator
        ) {
            val progress = animator.animatedValue as Float
            cardView.translationX = targetTranslationX * progress
            cardView.rotation = targetRotation * progress
            cardView.alpha = 1.0f - progress
            cardView.updateSwipeOverlay(direction, progress)
        }
    }

    /**
     * Invoked after each programmatic swipe and whenever items are replaced.
     */
    var onItemsChanged: (() -> Unit)? = onItemsChanged

    /**
     * Replacing the items redraws the whole list. If an event listener exists and the list is
     * non-empty, a CardViewed event is sent for the new first item. Finally onItemsChanged fires.
     */
    internal var items: List<STRProductItem>
        get() = adapter.items
        set(value) {
            adapter.items = value.toMutableList()
            adapter.notifyDataSetChanged()
            adapter.eventListener?.let { eventListener ->
                if (value.isNotEmpty()) {
                    eventListener(
                        SwipeCardAnalyticRequest(
                            event = SwipeCardAnalyticsEvent.CardViewed,
                            product = value[0]
                        )
                    )
                }
            }
            onItemsChanged?.invoke()
        }

    /**
     * The font is kept here and passed to the adapter for its cards.
     */
    internal var font: STRFont? = null
        set(value) {
            adapter.font = value
            field = value
        }

    /**
     * The card size is kept here and passed to the adapter as cardSize.
     */
    internal var itemSize: Size? = null
        set(value) {
            adapter.cardSize = value
            field = value
        }
}
