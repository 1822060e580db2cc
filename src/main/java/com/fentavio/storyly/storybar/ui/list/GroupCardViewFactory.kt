/*
 * Creates a new RoundedCardView on every call, rounded by the group's energized corner radius.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.graphics.Color
import androidx.cardview.widget.CardView
import com.fentavio.storyly.storybar.util.ui.RoundedCardView

internal class GroupCardViewFactory(
    private val context: Context,
    private val group: EnergizedStoryGroupView
) : () -> CardView {
    override fun invoke(): CardView {
        return RoundedCardView(context).apply {
            // Zero elevation and a transparent background mean the card adds no shadow or fill of
            // its own.
            cardElevation = 0f
            radius = group.settings.energized.thumbnailRadius.toFloat()
            setCardBackgroundColor(Color.TRANSPARENT)
        }
    }
}
