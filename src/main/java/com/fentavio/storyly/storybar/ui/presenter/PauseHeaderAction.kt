/*
 * Sets the header's playback display to Pause, but only while the presenter's state equals 2.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.ui.presenter.header.HeaderPlaybackState

internal class PauseHeaderAction(private val storyBar: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        // In any other state the header's play state is left untouched.
        if (storyBar.state == 2) {
            storyBar.headerLayer.headerView.playState = HeaderPlaybackState.Pause
        }
    }
}
