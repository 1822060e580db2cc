package com.fentavio.storyly.storybar.ui.list

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The bar's item animator: the platform's default animations, with a failure while finishing an
 * animation reported (as a parse failure event) instead of crashing the list.
 */
internal class CustomItemAnimator(private val onError: (Exception) -> Unit) : DefaultItemAnimator() {
    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        try {
            super.onAnimationFinished(viewHolder)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
