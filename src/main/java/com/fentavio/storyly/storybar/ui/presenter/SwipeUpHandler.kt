/*
 * Forwards a swipe-up coordinate pair unchanged to the presenter's onSwipeUp method.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class SwipeUpHandler(private val presenter: StoryBarPresenter) : (Pair<Float, Float>) -> Unit {
    override fun invoke(value: Pair<Float, Float>) {
        presenter.onSwipeUp(value)
    }
}
