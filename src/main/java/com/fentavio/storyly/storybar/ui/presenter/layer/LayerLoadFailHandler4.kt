/*
 * Marks the container LoadFailed before calling its optional fail callback, so the callback
 * already sees the failed state.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

class LayerLoadFailHandler4(
    private val layerView: StoryLayerContainer
) : () -> Unit {

    override fun invoke() {
        layerView.let { layer ->
            layer.currentState = LoadState.LoadFailed
            layer.onLayerLoadFail?.invoke()
        }
    }
}
