/*
 * Builds a flat, rounded card whose corner radius and background color come from the given item
 * view's configuration.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.cardview.widget.CardView
import com.fentavio.storyly.storybar.util.ui.RoundedCardView

internal class CardViewFactory(
    private val context: Context,
    private val config: StoryGroupItemView
) : () -> CardView {
    override fun invoke(): RoundedCardView = RoundedCardView(context).apply {
        // Zero elevation keeps the card free of shadow.
        cardElevation = 0f
        radius = config.cornerRadius
        setCardBackgroundColor(config.settings.coverSettings.backgroundColor)
    }
}
