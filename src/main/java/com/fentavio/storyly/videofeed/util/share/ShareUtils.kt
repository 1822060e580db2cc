/*
 * Bitmap and intent helpers for sharing: a plain-text send intent bound to one package, a
 * rounded-corner copy of a bitmap, and a composite that places an overlay near the lower right of
 * a background. roundCorners and overlayBitmap each draw into a new bitmap and return it.
 */
package com.fentavio.storyly.videofeed.util.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

internal object ShareUtils {
    /**
     * Targets only the given package, so no chooser is shown; the caller adds the content.
     */
    fun createPackageIntent(applicationPackage: String): Intent {
        val mimeType = "text/plain"

        // Create share intent :
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = mimeType
        shareIntent.setPackage(applicationPackage)
        return shareIntent
    }

    fun roundCorners(bitmap: Bitmap): Bitmap {
        val radius = 25

        val outputBitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(outputBitmap)
        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        // Clearing to transparent first keeps the area outside the rounded rectangle transparent.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)

        // SRC_IN keeps the source bitmap only where the rounded rectangle was drawn, clipping the
        // corners to a 25-pixel radius.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return outputBitmap
    }

    fun overlayBitmap(background: Bitmap?, overlay: Bitmap?): Bitmap? {
        val originalLeftRatio = 0.9F
        val originalTopRatio = 0.9F
        // A null background yields null; a null overlay yields a plain copy of the background.
        background ?: return null
        val bgWidth = background.width
        val bgHeight = background.height

        val overlayWidth = overlay?.width ?: 0
        val overlayHeight = overlay?.height ?: 0

        val originalLeft = bgWidth * originalLeftRatio
        val originalTop = bgHeight * originalTopRatio

        // Centre the overlay on the point at 90% of the background's width and height
        val computedX = originalLeft - overlayWidth / 2
        val computedY = originalTop - overlayHeight / 2

        val dest = Bitmap.createBitmap(bgWidth, bgHeight, background.config)
        val canvas = Canvas(dest)
        canvas.drawBitmap(background, Matrix(), null)
        if (overlay != null) {
            canvas.drawBitmap(overlay, computedX, computedY, null)
        }
        return dest
    }
}
