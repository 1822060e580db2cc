package com.fentavio.storyly.videofeed.ui.layer

internal class InteractionEndHandler(private val container: StoryLayerContainer) : () -> Unit {
    override fun invoke() {
        container.onUserInteractionEnded?.invoke()
    }
}
