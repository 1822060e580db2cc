/*
 * Relays an end-of-interaction signal to the container's listener, and does nothing while no
 * listener is set.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class InteractionEndedCallback(
    private val container: StoryLayerContainer
) : () -> Unit {
    override fun invoke() {
        container.onUserInteractionEnded?.invoke()
    }
}
