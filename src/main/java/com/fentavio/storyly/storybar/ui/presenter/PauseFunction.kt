/*
 * Adapts StoryBarPresenter.pause to a () -> Unit callback, used as the footer's onUserPause.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class PauseFunction(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.pause()
    }
}
