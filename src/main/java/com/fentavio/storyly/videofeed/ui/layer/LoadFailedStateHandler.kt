/*
 * Sets the container to LoadFailed before firing its optional failure callback, so that callback
 * already sees this state.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class LoadFailedStateHandler(
    private val container: LayerController
) : () -> Unit {

    override fun invoke() {
        container.currentState = LayerLoadState.LoadFailed
        container.onLayerLoadFail?.invoke()
    }
}
