/*
 * Forwards the start of a user interaction to the container's optional callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class UserInteractionStartedLambda(
    private val groupView: LayerController
) : () -> Unit {
    override fun invoke() {
        groupView.onUserInteractionStarted?.invoke()
    }
}
