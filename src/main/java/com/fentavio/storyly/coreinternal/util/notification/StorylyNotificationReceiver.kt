/*
 * Turns a countdown broadcast into a system notification. It checks the action and extras, stops
 * when notifications are disabled, ensures the channel exists, then posts a notification whose tap
 * opens the outlink. The id comes from the extras, so the same id replaces an earlier
 * notification.
 */
package com.fentavio.storyly.coreinternal.util.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.Keep
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.fentavio.storyly.core.listener.log.STRLog

/**
 * Receives the countdown alarm set by LocalNotificationManager and shows its notification. Tapping
 * the notification opens the story's outlink. Public because the system instantiates it from the
 * manifest.
 */
@Keep
class StorylyNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other action are ignored. A missing outlink drops the broadcast, as the
        // tap would have nothing to open.
        if (intent.action != ACTION_COUNTDOWN_NOTIFICATION) return
        val outlink = intent.getStringExtra(EXTRA_OUTLINK) ?: return
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val message = intent.getStringExtra(EXTRA_MESSAGE).orEmpty()
        // Without an id extra every such notification uses id 0, so each new one replaces the
        // previous.
        val notificationId = intent.getIntExtra(EXTRA_ID, 0)

        val notificationManager = NotificationManagerCompat.from(context)
        if (!notificationManager.areNotificationsEnabled()) {
            STRLog.debug("Notifications are disabled, countdown notification is not shown")
            return
        }
        // Channels exist only from API 26. The channel is created on every receive, and creating
        // it again with the same id adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(CHANNEL_NAME)
                    .build()
            )
        }

        val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse(outlink)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The notification id is also the request code, so different ids get separate pending
        // intents. FLAG_UPDATE_CURRENT lets a repeat of the same id refresh the earlier intent's
        // extras.
        val contentIntent = PendingIntent.getActivity(
            context,
            notificationId,
            openIntent,
            getImmutablePendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // An app without an icon would make the notification invalid, so a system icon stands in.
        val smallIcon = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info

        // Auto-cancel removes the notification once tapped. BigTextStyle lets a long message
        // expand.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()

        // notify may throw SecurityException; it is caught and logged, so the receiver does not
        // crash.
        try {
            notificationManager.notify(notificationId, notification)
        } catch (exception: SecurityException) {
            STRLog.error("Countdown notification cannot be shown: ${exception.localizedMessage}")
        }
    }

    private companion object {
        /**
         * An intent is handled only when its action and extras use these exact strings, so a
         * change here must match the sender.
         */
        const val ACTION_COUNTDOWN_NOTIFICATION = "com.fentavio.storyly.ACTION_COUNTDOWN_NOTIFICATION"
        const val EXTRA_TITLE = "storyly-notification-title"
        const val EXTRA_MESSAGE = "storyly-notification-message"
        const val EXTRA_OUTLINK = "storyly-notification-outlink"
        const val EXTRA_ID = "storyly-notification-id"
        const val CHANNEL_ID = "storyly-countdown-notification"
        const val CHANNEL_NAME = "Countdown notifications"
    }
}
