/*
 * Forwards an ended user interaction to the container's optional callback, if set.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class UserInteractionEndedAction(
    private val presenter: StoryLayerContainer
) : () -> Unit
{
    override fun invoke() {
        presenter.onUserInteractionEnded?.invoke()
    }
}
