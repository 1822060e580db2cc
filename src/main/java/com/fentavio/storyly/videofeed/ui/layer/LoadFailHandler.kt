/*
 * Sets the owner's state to LoadFailed, then calls its optional fail listener.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class LoadFailHandler(private val owner: LayerController) : () -> Unit {
    override fun invoke() {
        owner.currentState = LayerLoadState.LoadFailed
        owner.onLayerLoadFail?.invoke()
    }
}
