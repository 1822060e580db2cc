/*
 * Adapts StoryBarPresenter.onSeekEnded to the footer's onUserSeekEnded callback.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class SeekEndedFunction(private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onSeekEnded()
    }
}
