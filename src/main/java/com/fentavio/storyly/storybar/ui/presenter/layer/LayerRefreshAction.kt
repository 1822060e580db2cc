/*
 * Asks the container to refresh the single layer holder given at construction.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerRefreshAction(
    private val presenter: StoryLayerContainer,
    private val layer: LayerHolder
) : () -> Unit
{
    override fun invoke() {
        presenter.refreshLayer(layer)
    }
}
