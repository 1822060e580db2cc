/*
 * Invokes the layer's onUserInteractionStarted callback when it is set, and otherwise does
 * nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class InteractionStartedAction(private val layer: StoryLayerContainer) : () -> Unit {
    override fun invoke() {
        layer.onUserInteractionStarted?.invoke()
    }
}
