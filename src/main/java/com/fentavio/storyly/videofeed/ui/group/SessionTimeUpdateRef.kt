/*
 * Forwards the elapsed session time, which may be null, to the group view.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class SessionTimeUpdateRef(private val groupView: ReelsGroupView) : (Long?) -> Unit {
    override fun invoke(elapsedTimeMs: Long?) {
        ReelsGroupView.updateVideoDurationText(groupView, elapsedTimeMs)
    }
}
