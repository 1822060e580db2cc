/*
 * Builds a countdown timer bound to the container's context, with progress and finish listeners
 * wired back to the container.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class StorylyLayerFactory(private val layer: LayerController) : () -> CountdownTimer {

    override fun invoke(): CountdownTimer {
        return CountdownTimer(layer.context).apply {
            // Both listeners keep a reference to the container and read its handlers only when
            // they fire.
            progressListener = TimeUpdateHandler(layer)
            finishListener = TimeCompletedForwarder(layer)
        }
    }
}
