package com.fentavio.storyly.storybar.util.ui

import android.content.Context
import androidx.cardview.widget.CardView

/**
 * A card that clips its content to its rounded corners.
 */
internal class RoundedCardView(context: Context) : CardView(context) {
    init {
        preventCornerOverlap = false
        useCompatPadding = false
    }
}
