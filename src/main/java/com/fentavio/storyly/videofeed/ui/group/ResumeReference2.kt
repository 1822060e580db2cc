/*
 * Callable reference that resumes the given group view.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class ResumeReference2(private val receiver: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        receiver.resumePlayback()
    }
}
