/*
 * Forwards the end of a user interaction to the container's callback, if set.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class InteractionEndHandler(private val container: LayerController) : () -> Unit {
    override fun invoke() {
        container.onUserInteractionEnded?.invoke()
    }
}
