/*
 * Forwards the position from the footer's onUserSeek callback to StoryBarPresenter.onUserSeek.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class UserSeekFunction(private val presenter: StoryBarPresenter) : (Long) -> Unit {

    override fun invoke(position: Long) {
        presenter.onUserSeek(position)
    }
}
