/*
 * Creates impression managers that pass every tracked impression to the widget's item-impression
 * sender.
 */
package com.fentavio.storyly.canvas.ui

import com.fentavio.storyly.coreinternal.ui.STRImpressionManager

internal class ImpressionManagerFactory(
    private val widget: CanvasWidget
) : Function0<STRImpressionManager> {

    override fun invoke(): STRImpressionManager =
        CanvasImpressionManager().apply {
            onTrackImpression = { widget.sendItemImpressions(it) }
        }
}
