/*
 * Calls the container's interaction-started callback when invoked, and does nothing while that
 * callback is null.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class InteractionStartedNotifier(
    private val layerView: StoryLayerContainer
) : () -> Unit {

    override fun invoke() {
        layerView.onUserInteractionStarted?.invoke()
    }
}
