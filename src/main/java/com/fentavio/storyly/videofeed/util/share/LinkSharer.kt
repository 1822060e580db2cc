/*
 * Shares a fixed link as plain text, either through the system chooser or directly to one app
 * package.
 */
package com.fentavio.storyly.videofeed.util.share

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.fentavio.storyly.coreinternal.util.notification.getImmutablePendingIntentFlag

internal class LinkSharer(
    private val shareContext: ShareContext,
    private val link: String
) {
    /**
     * Share text
     * @param storyId - Story id
     */
    fun shareText(storyId: String) {
        // Broadcast to this app's own package; on API 22 and up the chooser fires it through the
        // PendingIntent's IntentSender once a target is picked.
        val broadcastIntent = Intent()
        broadcastIntent.setPackage(shareContext.context.packageName)
        broadcastIntent.action = Intent.ACTION_SEND

        // storyId is the request code, so it must parse as an Int or toInt throws;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(
            shareContext.context,
            storyId.toInt(),
            broadcastIntent,
            getImmutablePendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        val shareIntent = Intent()

        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, link)
        shareIntent.type = "text/plain"
        val shareIntentChooser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent.createChooser(shareIntent, null, pendingIntent.intentSender)
        } else {
            Intent.createChooser(shareIntent, null)
        }

        ContextCompat.startActivity(
            shareContext.context,
            shareIntentChooser,
            null
        )
    }

    /**
     * Skips the chooser; startActivity throws ActivityNotFoundException if no activity in that
     * package handles the intent.
     */
    fun shareToApp(applicationPackage: String) {
        val result = ShareUtils.createPackageIntent(applicationPackage)
        result.putExtra(
            Intent.EXTRA_TEXT,
            link
        )

        ContextCompat.startActivity(
            shareContext.context,
            result,
            null
        )
    }
}
