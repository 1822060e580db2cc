/*
 * A deferred call that lays out one child layer in the container when invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class AttachLayerAction(
    private val container: StoryLayerContainer,
    private val layer: ChildLayer
) : () -> Unit {
    override fun invoke() {
        container.layoutLayer(layer)
    }
}
