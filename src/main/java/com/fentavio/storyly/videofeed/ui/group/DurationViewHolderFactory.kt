/*
 * Creates a DurationViewHolder on the group view's video-duration holder view, passing
 * along the localization manager, and makes a new one each call.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class DurationViewHolderFactory(private val groupView: ReelsGroupView) : () -> DurationViewHolder {
    override fun invoke(): DurationViewHolder {
        return DurationViewHolder(
            holder = groupView.binding.reelsVideoDurationViewHolder,
            localizationManager = groupView.localizationManager
        )
    }
}
