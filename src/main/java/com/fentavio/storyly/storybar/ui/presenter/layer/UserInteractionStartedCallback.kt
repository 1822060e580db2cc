package com.fentavio.storyly.storybar.ui.presenter.layer

internal class UserInteractionStartedCallback(private val owner: StoryLayerContainer) : () -> Unit{
    override fun invoke() {
        owner.onUserInteractionStarted?.invoke()
    }
}
