/*
 * Sets the container to LoadFailed, then fires its optional failure callback, which therefore sees
 * that state.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class LoadFailedStateNotifier(
    private val container: LayerController
) : () -> Unit {

    override fun invoke() {
        container.currentState = LayerLoadState.LoadFailed
        container.onLayerLoadFail?.invoke()
    }
}
