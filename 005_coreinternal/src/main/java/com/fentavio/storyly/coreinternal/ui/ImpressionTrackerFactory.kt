package com.fentavio.storyly.coreinternal.ui

internal class ImpressionTrackerFactory(
    private val widget: STRWidget
) : () -> ImpressionManager {
    override fun invoke(): ImpressionManager = ImpressionManager().apply {
        // Each new manager forwards its impression callbacks to the widget's onTrackImpression.
        onTrackImpression = widget::onTrackImpression
    }
}
