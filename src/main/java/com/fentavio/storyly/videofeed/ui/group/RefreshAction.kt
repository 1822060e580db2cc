/*
 * Callback that asks the group view to schedule its next story whenever it is run.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class RefreshAction(private val groupView: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        groupView.scheduleNextStory()
    }
}
