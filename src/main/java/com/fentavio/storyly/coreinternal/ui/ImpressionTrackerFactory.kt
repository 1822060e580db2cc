/*
 * Each call builds a new Int-typed GatedImpressionManager whose onTrackImpression callback is
 * bound to the widget's own onTrackImpression.
 */
package com.fentavio.storyly.coreinternal.ui

internal class ImpressionTrackerFactory(
    private val widget: STRWidget
) : () -> GatedImpressionManager<Int> {
    override fun invoke(): GatedImpressionManager<Int> = GatedImpressionManager<Int>().apply {
        onTrackImpression = widget::onTrackImpression
    }
}
