/*
 * Builds an STRCardView, typed as CardView, with a transparent card background and zero elevation,
 * so no card colour or shadow is drawn.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import androidx.cardview.widget.CardView
import com.fentavio.storyly.videofeed.util.ui.STRCardView

class CardViewFactory2(private val context: Context) : () -> CardView {
    override fun invoke(): CardView {
        return STRCardView(context).apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
        }
    }
}
