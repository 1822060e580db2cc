/*
 * Shares a bitmap as an image: the image, optionally with the app icon composited near its lower
 * right, is saved to MediaStore and its URI is offered through the system chooser. The broadcast
 * and chooser steps match LinkSharer's text flow.
 */
package com.fentavio.storyly.videofeed.util.share

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.fentavio.storyly.coreinternal.util.notification.getImmutablePendingIntentFlag

internal class ImageSharer(
    private val shareContext: ShareContext,
    private val image: Bitmap?
) {
    /**
     * Share image
     * @param storyId - Story id
     */
    fun shareImage(storyId: String, withAppIcon: Boolean) {
        // The app icon is rendered at 125x125 and rounded before overlaying.
        val appIcon = if (withAppIcon) {
            ShareUtils.roundCorners(
                shareContext.context.packageManager.getApplicationIcon(shareContext.context.packageName).toBitmap(125, 125)
            )
        } else {
            null
        }
        // A null image makes overlayBitmap return null.
        val imageBitmap = ShareUtils.overlayBitmap(background = image, overlay = appIcon)
        // insertImage writes into the shared image store and returns the new item's URI as a
        // string; the timestamp gives each title a distinct suffix per millisecond.
        val sharingImage = MediaStore.Images.Media.insertImage(
            shareContext.context.contentResolver,
            imageBitmap,
            "IMG_${System.currentTimeMillis()}",
            null
        ) ?: return
        val imageUri = Uri.parse(sharingImage)

        val broadcastIntent = Intent()
        broadcastIntent.setPackage(shareContext.context.packageName)
        broadcastIntent.action = Intent.ACTION_SEND

        // storyId must parse as an Int, because it becomes the request code.
        val pendingIntent = PendingIntent.getBroadcast(
            shareContext.context,
            storyId.toInt(),
            broadcastIntent,
            getImmutablePendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        val shareIntent = Intent()

        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        // The wildcard image MIME type lets any image-accepting app appear in the chooser.
        shareIntent.type = "image/*"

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
}
