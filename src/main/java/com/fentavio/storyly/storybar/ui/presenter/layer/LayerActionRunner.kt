/*
 * A no-argument action bound to one LayerItem that asks the container to run that item's action.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerActionRunner(
    private val storyLayerContainer: StoryLayerContainer,
    private val layerItem: LayerItem
) : Function0<Unit> {
    override fun invoke() {
        storyLayerContainer.runLayerAction(layerItem)
    }
}
