/*
 * Creates flat, rounded cards for a reels item, with zero elevation, the corner radius taken from
 * the item and the background color from its card settings.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import androidx.cardview.widget.CardView
import com.fentavio.storyly.videofeed.util.ui.STRCardView

internal class CardViewFactory(
    private val context: Context,
    private val item: ReelsListItemView
) : () -> CardView {
    override fun invoke(): CardView {
        return STRCardView(context).apply {
            cardElevation = 0f
            radius = item.avatarCornerRadius.toFloat()
            setCardBackgroundColor(item.settings.card.backgroundColor)
        }
    }
}
