/*
 * Passes a Long to the owner's onVideoReady unless that listener is null.
 */
package com.fentavio.storyly.banner.ui.layers

internal class VideoReadyRelay(private val owner: ContainerLayerView) :
    (Long) -> Unit {
    override fun invoke(value: Long) {
        owner.onVideoReady?.invoke(value)
    }
}
