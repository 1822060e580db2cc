/*
 * A pause callback that pauses the group view only while its play state is Started and otherwise
 * does nothing.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class OnPauseReference(private val groupView: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        if (groupView.currentState == GroupPlayState.Started) {
            groupView.pausePlayback()
        }
    }
}
