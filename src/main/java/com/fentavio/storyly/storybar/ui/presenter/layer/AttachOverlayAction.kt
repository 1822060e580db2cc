/*
 * A deferred call that lays out one overlay layer in the container when invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class AttachOverlayAction(
    private val container: StoryLayerContainer,
    private val layer: OverlayLayer
) : () -> Unit {
    override fun invoke() {
        container.layoutLayer(layer)
    }
}
