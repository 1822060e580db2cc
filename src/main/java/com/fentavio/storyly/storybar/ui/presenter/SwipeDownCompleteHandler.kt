/*
 * Completes a swipe-down by telling the presenter onPullDown(true), then shrinking it with a 200
 * ms scale animation that reports to a dismiss listener.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

internal class SwipeDownCompleteHandler(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onPullDown(true)
        // Shrink the view toward its bottom center
        ScaleAnimation(
            1.0f,
            0.0f,
            1.0f,
            0.0f,
            Animation.ABSOLUTE,
            (presenter.width / 2).toFloat(),
            Animation.ABSOLUTE,
            presenter.height.toFloat()
        ).apply {
            // The listener is attached before the animation starts, so it receives the start and
            // end events.
            setAnimationListener(DismissAnimationListener(presenter))
            duration = 200
        }.let {
            // The pivot comes from the current size using integer halving: a 1081x1920 view
            // shrinks toward (540, 1920).
            presenter.startAnimation(it)
        }
    }
}
