/*
 * Forwards a Long seek value unchanged to the presenter's onSeek.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class SeekHandler(private val presenter: StoryBarPresenter) : (Long) -> Unit {
    override fun invoke(value: Long) {
        presenter.onSeek(value)
    }
}
