package com.fentavio.storyly.videofeed.ui.layer

internal class InteractionStartHandler(private val container: StoryLayerContainer) : () -> Unit {
    override fun invoke() {
        container.onUserInteractionStarted?.invoke()
    }
}
