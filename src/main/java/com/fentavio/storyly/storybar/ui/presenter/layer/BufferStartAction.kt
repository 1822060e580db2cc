/*
 * Forwards a buffer-start notice to the container's optional onBufferStart callback.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class BufferStartAction(
    private val presenter: StoryLayerContainer
) : () -> Unit
{
    override fun invoke() {
        presenter.onBufferStart?.invoke()
    }
}
