/*
 * Forwards each swipe-down move Float unchanged to the presenter's onSwipeDownMove.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class SwipeDownMoveHandler(private val presenter: StoryBarPresenter) : (Float) -> Unit {
    override fun invoke(value: Float) {
        presenter.onSwipeDownMove(value)
    }
}
