/*
 * Relays countdown completion to the container's current onTimeCompleted handler, if one is set.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class TimeCompletedForwarder(private val layer: LayerController) : () -> Unit {

    override fun invoke() {
        layer.onTimeCompleted?.invoke()
    }
}
