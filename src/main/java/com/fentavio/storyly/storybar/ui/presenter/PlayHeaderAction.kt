/*
 * Sets the header's playback display to Play, gated on the same presenter state value 2 as the
 * pause action.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.ui.presenter.header.HeaderPlaybackState

internal class PlayHeaderAction(private val storyBar: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        // Otherwise the call does nothing.
        if (storyBar.state == 2) {
            storyBar.headerLayer.headerView.playState = HeaderPlaybackState.Play
        }
    }
}
