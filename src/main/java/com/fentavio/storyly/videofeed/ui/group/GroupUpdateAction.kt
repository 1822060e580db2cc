/*
 * Resumes playback on the given group each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class GroupUpdateAction(private val group: ReelsGroupView): () -> Unit {
    override fun invoke() {
        group.resumePlayback()
    }
}
