/*
 * Binds one product to a card view and reports a CardClicked event for it on tap. The click
 * listener is replaced on every bind, so a recycled view always reports the item it now shows.
 * Nothing is reported when eventListener is null.
 */
package com.fentavio.storyly.swipecard.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticsEvent
import com.fentavio.storyly.swipecard.ui.content.AnalyticsRequestHandler

internal class SwipeCardViewHolder(
    val cardView: ProductCardView,
    val eventListener: AnalyticsRequestHandler?
) : RecyclerView.ViewHolder(cardView) {

    fun bind(item: STRProductItem, font: STRFont?) {
        cardView.bindItem(item)
        cardView.setFont(font)
        cardView.setOnClickListener {
            eventListener?.invoke(
                SwipeCardAnalyticRequest(
                    event = SwipeCardAnalyticsEvent.CardClicked,
                    product = item
                )
            )
        }
    }
}
