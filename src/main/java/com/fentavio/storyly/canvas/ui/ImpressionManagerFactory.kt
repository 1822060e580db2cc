/*
 * Creates impression managers that pass every tracked impression to the widget's item-impression
 * sender.
 */
package com.fentavio.storyly.canvas.ui


internal class ImpressionManagerFactory(
    private val widget: CanvasWidget
) : Function0<CanvasImpressionManager> {

    override fun invoke(): CanvasImpressionManager =
        CanvasImpressionManager().apply {
            onTrackImpression = { widget.trackItemImpressions(it) }
        }
}
