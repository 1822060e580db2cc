/*
 * Marks the container LoadFailed before calling its optional failure callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class LayerLoadFailedLambda(
    private val groupView: LayerController
) : () -> Unit {
    override fun invoke() {
        groupView.currentState = LayerLoadState.LoadFailed
        groupView.onLayerLoadFail?.invoke()
    }
}
