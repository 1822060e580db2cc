package com.fentavio.storyly.videofeed.ui.group

/**
 * A callback that resumes the group view on every call, with no check of its state.
 */
internal class ResumeReference(private val groupView: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        groupView.resumePlayback()
    }
}
