/*
 * Calls the group's resume each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class ResumeAction(
    private val group: ReelsGroupView
) : Function0<Unit> {
    override fun invoke() {
        group.resumePlayback()
    }
}
