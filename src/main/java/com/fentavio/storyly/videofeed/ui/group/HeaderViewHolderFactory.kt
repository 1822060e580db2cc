/*
 * Builds the header over the group view's header holder view, using its localization manager and
 * config, and wires its close callback.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest

internal class HeaderViewHolderFactory(private val groupView: ReelsGroupView) : () -> ReelsHeaderView {
    override fun invoke(): ReelsHeaderView {
        return ReelsHeaderView(
            holder = groupView.binding.stHeaderViewHolder,
            localizationManager = groupView.localizationManager,
            config = groupView.config
        ).apply {
            // On close, the Closed event is tracked first, with the group and current story as
            // they stand before groupView.onClosed runs, and only then is onClosed called.
            onClosed = {
                groupView.trackEventCallback(
                    EventRequest(
                        event = AnalyticsEvent2.Closed,
                        storyGroup = groupView.storylyGroupItem,
                        story = groupView.storylyItem
                    )
                )
                groupView.onClosed()
            }
        }
    }
}
