/*
 * Creates a PlayOverlayHolder on the group view's video-play holder view, returning a new
 * instance on every call.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class VideoPlayViewHolderFactory(private val groupView: ReelsGroupView) : () -> PlayOverlayHolder {
    override fun invoke(): PlayOverlayHolder {
        return PlayOverlayHolder(
            groupView.binding.reelsVideoPlayViewHolder
        )
    }
}
