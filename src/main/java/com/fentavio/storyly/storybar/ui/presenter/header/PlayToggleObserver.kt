/*
 * Holds the header's play state and shows it on the play toggle: Play shows the pause image (a tap
 * pauses), Pause the play image, Replay the replay image; None leaves the toggle as it is.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import com.fentavio.storyly.storybar.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PlayToggleObserver(
    private val storyGroup: HeaderPresenter
) : ObservableProperty<HeaderPlaybackState>(HeaderPlaybackState.None) {
    override fun afterChange(property: KProperty<*>, oldValue: HeaderPlaybackState, newValue: HeaderPlaybackState) {
        val image = when (newValue) {
            HeaderPlaybackState.Play -> R.drawable.st_video_pause
            HeaderPlaybackState.Pause -> R.drawable.st_video_play
            HeaderPlaybackState.Replay -> R.drawable.st_video_replay
            HeaderPlaybackState.None -> return
        }
        storyGroup.headerView.parentBinding.playToggleButton.setImageResource(image)
    }
}
