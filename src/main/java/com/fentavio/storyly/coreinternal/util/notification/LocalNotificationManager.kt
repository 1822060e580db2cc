/*
 * Schedules, checks and cancels a per-story alarm that broadcasts a countdown notification to
 * StorylyNotificationReceiver. setNotification stores the label, message, link and ID as extras.
 * hasNotification and removeNotification rebuild an extras-free intent with the same receiver,
 * package, action and request code. The system matches that intent to the scheduled PendingIntent
 * because extras are ignored in matching.
 */
package com.fentavio.storyly.coreinternal.util.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.annotation.Keep

@Keep
class LocalNotificationManager(private val context: Context) {
    /**
     * Fetched from the system in setNotification and removeNotification before each use; nothing
     * else reads it.
     */
    private lateinit var alarmManager: AlarmManager

    private fun getPendingIntent(storyId: String, pendingIntentFlag: Int): PendingIntent? {
        val notificationIntent = Intent(context, StorylyNotificationReceiver::class.java).apply {
            setPackage(context.packageName)
            action = "com.fentavio.storyly.ACTION_COUNTDOWN_NOTIFICATION"
        }
        // The request code is the story ID as an Int, e.g. "42" gives 42, and a non-numeric ID
        // throws NumberFormatException. With FLAG_NO_CREATE this returns null when no matching
        // PendingIntent exists.
        return PendingIntent.getBroadcast(
            context,
            storyId.toInt(),
            notificationIntent,
            getImmutablePendingIntentFlag(pendingIntentFlag)
        )
    }

    private fun getIntent(
        title: String,
        message: String,
        storylyLink: String?,
        storyId: String
    ): Intent? {
        // Without a link no intent is built, and setNotification then schedules nothing.
        return if (storylyLink == null) {
            null
        } else {
            val notificationIntent =
                Intent(context, StorylyNotificationReceiver::class.java).apply {
                    setPackage(context.packageName)
                    action = "com.fentavio.storyly.ACTION_COUNTDOWN_NOTIFICATION"
                    putExtra("storyly-notification-title", title)
                    putExtra("storyly-notification-message", message)
                    putExtra("storyly-notification-outlink", storylyLink)
                    putExtra("storyly-notification-id", storyId.toInt())
                    flags = flags or Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                }
            notificationIntent
        }
    }

    fun setNotification(storyId: String, message: String, end: Long, storylyLink: String?) {
        val appInfo: ApplicationInfo = context.applicationInfo
        // A labelRes of 0 means the app label is a plain string rather than a resource.
        val label = if (appInfo.labelRes == 0) {
            appInfo.nonLocalizedLabel.toString()
        } else {
            context.getString(appInfo.labelRes)
        }

        val i = getIntent(label, message, storylyLink, storyId)

        if (i != null) {
            // end is in seconds, e.g. 1700000000 becomes 1700000000000 ms, the wall-clock time
            // that RTC_WAKEUP expects.
            val timeInMillis = end * 1000

            // If a PendingIntent for this story already exists, FLAG_UPDATE_CURRENT swaps in the
            // new extras, so rescheduling replaces the old alarm instead of adding another.
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context,
                storyId.toInt(),
                i,
                getImmutablePendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)
            )

            alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without exact-alarm permission the inexact variant is used, so delivery may come
                // later than end.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                } else {
                    alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    timeInMillis,
                    pendingIntent
                )
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
            }
        }
    }

    fun removeNotification(storyId: String) {
        getPendingIntent(storyId, PendingIntent.FLAG_NO_CREATE)?.let {
            val service = context.getSystemService(Context.ALARM_SERVICE)
            (service as? AlarmManager)?.let { alarm ->
                alarmManager = alarm
                alarmManager.cancel(it)
                // Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups return
                // null, so hasNotification then reports false.
                it.cancel()
            }
        }
    }

    fun hasNotification(storyId: String): Boolean {
        return getPendingIntent(storyId, PendingIntent.FLAG_NO_CREATE) != null
    }

    @Keep
    companion object {
        const val BUILDER_URI_SCHEME = "storyly"
        const val BUILDER_URI_GROUP_ID = "g"
        const val BUILDER_URI_STORY_ID = "s"
    }
}
