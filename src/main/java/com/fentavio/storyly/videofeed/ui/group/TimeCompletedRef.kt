/*
 * Tells the group view that its timer has completed.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class TimeCompletedRef(private val groupView: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        ReelsGroupView.onStoryComplete(groupView)
    }
}
