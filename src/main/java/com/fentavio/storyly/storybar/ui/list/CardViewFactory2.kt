/*
 * Creates a RoundedCardView with no elevation. Its corner radius and background colour are read,
 * when it is created, from the given view's avatarCornerRadius and cover settings.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.cardview.widget.CardView
import com.fentavio.storyly.storybar.util.ui.RoundedCardView

internal class CardViewFactory2(
    private val context: Context,
    private val settingsHolder: EnergizedStoryGroupView
) : () -> CardView {
    override fun invoke(): CardView = RoundedCardView(context).apply {
        cardElevation = 0f
        radius = settingsHolder.avatarCornerRadius.toFloat()
        setCardBackgroundColor(settingsHolder.settings.cover.backgroundColor)
    }
}
