/*
 * Lazy initializer of the header avatar's card: rounded to the presenter's avatar corner radius,
 * clipping the image inside it.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.graphics.Color
import androidx.cardview.widget.CardView

internal class CardViewFactory(
    private val holder: BaseHeaderHolder,
    private val storyGroup: HeaderPresenter
) : () -> CardView {
    override fun invoke(): CardView = CardView(holder.parentBinding.binding.root.context).apply {
        radius = storyGroup.avatarCornerRadius.toFloat()
        cardElevation = 0f
        setCardBackgroundColor(Color.TRANSPARENT)
    }
}
