/*
 * Forwards a parameterless swipe-down cancel callback to the presenter's onSwipeDownCancel.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class SwipeDownCancelHandler(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onSwipeDownCancel()
    }
}
