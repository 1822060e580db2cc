/*
 * Forwards an interaction-end signal to the container's optional handler; when the handler is
 * null, nothing happens.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class InteractionEndedForwarder(private val owner: StoryLayerContainer) : () -> Unit {
    override fun invoke() {
        owner.onUserInteractionEnded?.invoke()
    }

}
