/*
 * Builds a RoundedCardView with a transparent background and zero elevation, so the card draws no
 * fill or shadow of its own and only its contents show.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Color
import androidx.cardview.widget.CardView
import com.fentavio.storyly.storybar.util.ui.RoundedCardView

internal class TransparentCardViewFactory(private val context: Context) : () -> CardView {
    override fun invoke(): CardView {
        return RoundedCardView(context).apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
        }
    }
}
