/*
 * Forwards the start of a user interaction to the container's callback, if set.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class InteractionStartHandler(private val container: LayerController) : () -> Unit {
    override fun invoke() {
        container.onUserInteractionStarted?.invoke()
    }
}
