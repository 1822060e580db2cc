/*
 * Once the thumbnail fade-out finishes, removes the thumbnail from layout and restores its alpha
 * so it is visible if shown again.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class PlayerViewHideListener(private val owner: LayerHost) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        owner.thumbnailView.visibility = View.GONE
        owner.thumbnailView.alpha = 1f
    }
}
