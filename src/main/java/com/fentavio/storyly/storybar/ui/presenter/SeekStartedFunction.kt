/*
 * Adapts StoryBarPresenter.onSeekStarted to the footer's onUserSeekStarted callback.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class SeekStartedFunction(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onSeekStarted()
    }
}
