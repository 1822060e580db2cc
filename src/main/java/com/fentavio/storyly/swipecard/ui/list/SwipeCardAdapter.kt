/*
 * Holds the product list behind the card stack and turns each card's removal into analytics
 * events. The swipe callback calls removeCard with fromAction false. removeCard deletes the item,
 * notifies the list and reports the swipe result, then reports either a view of the new top card
 * or the completion of the stack.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.util.Size
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticsEvent
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.ui.content.AnalyticsRequestHandler
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SwipeCardAdapter(
    val config: SwipeCardWidgetConfig,
    val eventListener: AnalyticsRequestHandler?,
    val onCardRemoved: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The caller replaces or fills this list; nothing here notifies the RecyclerView when it
     * changes.
     */
    var items: MutableList<STRProductItem> = mutableListOf()
    /**
     * This must be set before any views are created, because a null size gives 0 by 0 cards.
     * Example: 300 by 450 at scale 1.2 gives 360 by 540 px.
     */
    var cardSize: Size? = null
    var font: STRFont? = null

    override fun getItemCount(): Int = items.size

    fun removeCard(position: Int, isInterested: Boolean, fromAction: Boolean) {
        // Out-of-range positions, including NO_POSITION, are ignored and send no event.
        if (position < 0 || position >= items.size) return

        val removedItem = items.removeAt(position)
        notifyItemRemoved(position)
        onCardRemoved?.invoke()

        val event = if (isInterested) {
            SwipeCardAnalyticsEvent.CardSwipedInterested
        } else {
            SwipeCardAnalyticsEvent.CardSwipedIgnored
        }

        eventListener?.invoke(
            SwipeCardAnalyticRequest(
                event = event,
                product = removedItem,
                customPayload = buildJsonObject {
                    put("fromAction", fromAction)
                }
            )
        )

        // The new top card counts as viewed only when the removed card was the top one and another
        // card remains. If the list is now empty, completion is reported with the removed item
        // instead.
        if (position == 0 && items.isNotEmpty()) {
            eventListener?.invoke(
                SwipeCardAnalyticRequest(
                    event = SwipeCardAnalyticsEvent.CardViewed,
                    product = items[0]
                )
            )
        }
        if (items.isEmpty()) {
            eventListener?.invoke(
                SwipeCardAnalyticRequest(
                    event = SwipeCardAnalyticsEvent.CardStackCompleted,
                    product = removedItem
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ProductCardView(parent.context, config)
        view.layoutParams = ViewGroup.LayoutParams(
            (((cardSize?.width ?: 0) * config.scale).toInt()),
            (((cardSize?.height ?: 0) * config.scale).toInt())
        )
        return SwipeCardViewHolder(view, eventListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SwipeCardViewHolder).bind(items[position], font)
    }
}
