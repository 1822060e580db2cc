/*
 * Forwards the end of a user interaction to the container's handler; a null handler makes this a
 * no-op.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class UserInteractionEndedForwarder(private val layer: LayerController) : () -> Unit {

    override fun invoke() {
        layer.onUserInteractionEnded?.invoke()
    }
}
