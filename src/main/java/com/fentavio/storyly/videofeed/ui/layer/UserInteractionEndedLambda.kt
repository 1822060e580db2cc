/*
 * Forwards the end of a user interaction to the container's optional callback.
 */
package com.fentavio.storyly.videofeed.ui.layer

internal class UserInteractionEndedLambda(
    private val groupView: LayerController
) : () -> Unit {
    override fun invoke() {
        groupView.onUserInteractionEnded?.invoke()
    }
}
