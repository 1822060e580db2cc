/*
 * The events that start and end a preview session: opening the feed starts one, closing it ends it.
 */
package com.fentavio.storyly.videofeed.analytics

internal object PreviewSessionStartEvents : () -> List<AnalyticsEvent2> {
    override fun invoke(): List<AnalyticsEvent2> = listOf(
        AnalyticsEvent2.Selected, AnalyticsEvent2.DeepLinkOpened, AnalyticsEvent2.ProgrammaticallySelected
    )
}

internal object PreviewSessionEndEvents : () -> List<AnalyticsEvent2> {
    override fun invoke(): List<AnalyticsEvent2> = listOf(AnalyticsEvent2.Closed, AnalyticsEvent2.Dismissed)
}
