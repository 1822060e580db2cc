/*
 * Duration callback bound to a single group view.
 */
package com.fentavio.storyly.videofeed.ui.group

/**
 * Stores a changed video duration on the current story and then starts playback.
 */
internal class DurationChangeHandler(
    private val groupView: ReelsGroupView
) : (Int?) -> Unit {
    override fun invoke(duration: Int?) {
        // A null duration clears the stored value, and with no current item nothing is stored, but
        // playback still starts.
        groupView.storylyItem?.duration = duration?.toLong()
        groupView.startPlayback()
    }
}
