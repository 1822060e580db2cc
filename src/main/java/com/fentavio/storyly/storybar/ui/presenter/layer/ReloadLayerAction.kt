/*
 * Callback that reports a load result for the given button layer to the container when it is
 * invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class ReloadLayerAction(
    private val layerView: StoryLayerContainer,
    private val actionLayer: ButtonActionLayer
) : () -> Unit {

    override fun invoke() {
        layerView.onLayerLoadResult(actionLayer)
    }
}
