/*
 * Passes a Long to the owner's onVideoReady and skips the call while that listener is null.
 */
package com.fentavio.storyly.banner.ui.layers

internal class VideoReadyForwarder(private val owner: ContainerLayerView) :
    (Long) -> Unit {
    override fun invoke(value: Long) {
        owner.onVideoReady?.invoke(value)
    }
}
