/*
 * Ends a user interaction by calling the owner's end handler first and then its ended
 * notification, always in that order.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class UserInteractionEndedCallback(private val owner: LayerItem) : () -> Unit{
    override fun invoke() {
        owner.onUserInteractionEnded.invoke()
        owner.notifyEnded()
    }
}
