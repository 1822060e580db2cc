/*
 * Removes the given notification through the owner's referenced view, then hides that view; a null
 * reference or view skips each step.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal class NotificationRemovalAction(
    private val owner: CountdownLayerView,
    private val notificationId: String
) : () -> Unit {
    override fun invoke() {
        owner.viewRef?.get()?.notificationManager?.removeNotification(
            notificationId
        )
        owner.viewRef?.get()?.hide()
    }
}
