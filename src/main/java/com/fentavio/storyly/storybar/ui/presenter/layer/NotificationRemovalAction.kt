/*
 * Removes the notification with notificationId through the host, then calls onNotificationRemoved;
 * a null host reference skips both steps.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class NotificationRemovalAction(private val owner: LayerHost, private val notificationId: String) : () -> Unit {
    override fun invoke() {
        owner.hostReference?.get()?.notificationManager?.removeNotification(notificationId)
        owner.hostReference?.get()?.onNotificationRemoved()
    }
}
