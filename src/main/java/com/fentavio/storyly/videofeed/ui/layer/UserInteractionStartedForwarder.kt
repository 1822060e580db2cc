/*
 * Forwards the start of a user interaction to the container's handler; a null handler makes this a
 * no-op.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class UserInteractionStartedForwarder(private val layer: LayerController) : () -> Unit {

    override fun invoke() {
        layer.onUserInteractionStarted?.invoke()
    }
}
