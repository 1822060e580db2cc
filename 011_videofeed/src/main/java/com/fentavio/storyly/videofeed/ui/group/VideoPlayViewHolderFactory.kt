/*
 * Creates a ReelsDurationViewHolder on the group view's video-play holder view, returning a new
 * instance on every call.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class VideoPlayViewHolderFactory(private val groupView: StorylyGroupView) : () -> ReelsDurationViewHolder {
    override fun invoke(): ReelsDurationViewHolder {
        return ReelsDurationViewHolder(
            groupView.binding.reelsVideoPlayViewHolder
        )
    }
}
