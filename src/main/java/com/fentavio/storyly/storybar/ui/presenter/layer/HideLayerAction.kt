/*
 * Callback that reports the video layer's load result to the container with null and false
 * arguments when it is invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

class HideLayerAction(
    private val layerView: StoryLayerContainer,
    private val layer: VideoLayerView
) : () -> Unit {

    override fun invoke() {
        layerView.onLayerLoadResult(layer, null, false)
    }
}
