/*
 * Forwards a buffer-end notice to the container's optional onBufferEnd callback.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class BufferEndAction(
    private val presenter: StoryLayerContainer
) : () -> Unit
{
    override fun invoke() {
        presenter.onBufferEnd?.invoke()
    }
}
