/*
 * Crops and scales a bitmap for Glide so that a focal point sits as close to the output's centre
 * as the image edges allow. transform picks the scale that makes the image cover the output and
 * multiplies it by an optional zoom. It then centres the focal point and clamps the offset so no
 * empty border shows. It draws onto a pooled bitmap under a lock that is real only on listed
 * device models. Equality and the disk cache key both follow the settings.
 */
package com.fentavio.storyly.storybar.util.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import com.fentavio.storyly.storybar.data.FocalData
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min

internal class FocalTransformation(private val settings: FocalData?) : BitmapTransformation() {

    private val paint: Paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)

    companion object {
        private const val ID = "com.fentavio.storyly.util.ui.FocalTransformation"
        private val ID_BYTES = ID.toByteArray(CHARSET)
        private val SHARED_CANVAS_LOCK: Lock = ReentrantLock()
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Taking the larger scale makes the scaled image at least as large as the output on both
        // axes; for a 200x100 source into 100x100 the scales are 0.5 and 1.0, so 1.0 is used.
        val coverScale =
            if (toTransform.height == 0 && toTransform.width == 0) 1.0f else {
                val widthScale = outWidth / toTransform.width.toFloat()
                val heightScale = outHeight / toTransform.height.toFloat()
                if (widthScale > heightScale) widthScale else heightScale
            }
        val currScale = coverScale * (settings?.zoom ?: 1.0f)
        // focalX and focalY are percentages of the source size, defaulting to 50 for the centre,
        // converted to pixels in the scaled image.
        val currFocalX =
            toTransform.width * (settings?.focalX ?: 50.0f) / 100.0f * currScale
        val currFocalY =
            toTransform.height * (settings?.focalY ?: 50.0f) / 100.0f * currScale
        val currImageWidth = currScale * toTransform.width
        val currImageHeight = currScale * toTransform.height

        // In the 200x100 example with defaults the focal point is (100, 50), so currX is 50 - 100
        // = -50 and currY is 0; the clamps below keep both.
        var currX = outWidth / 2.0f - currFocalX
        var currY = outHeight / 2.0f - currFocalY

        // Clamping between zero and output minus scaled size keeps the image covering the output,
        // so a focal point near an edge gives an off-centre crop instead of a gap.
        currX = min(currX, 0.0f)
        currY = min(currY, 0.0f)
        currX = max(currX, outWidth - currImageWidth)
        currY = max(currY, outHeight - currImageHeight)

        val matrix = Matrix()
        matrix.apply {
            setScale(currScale, currScale)
            postTranslate(currX, currY)
        }

        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result = pool.get(outWidth, outHeight, config)

        TransformationUtils.setAlpha(toTransform, result)

        lock.withLock {
            Canvas(result).apply {
                drawBitmap(toTransform, matrix, paint)
                setBitmap(null)
            }
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        return (other is FocalTransformation && other.settings == settings)
    }


    override fun hashCode(): Int {
        return -1510458026
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            "${settings?.zoom},${settings?.focalX},${settings?.focalY}".toByteArray(CHARSET)
        )
    }

    private val lock: Lock =
        // Listed device models draw under a real lock; all others use a no-op lock.
        if (listOf(
                "XT1085", "XT1092", "XT1093", "XT1094", "XT1095", "XT1096", "XT1097", "XT1098",
                "XT1031", "XT1028", "XT937C", "XT1032", "XT1008",
                "XT1033", "XT1035", "XT1034", "XT939G",
                "XT1039", "XT1040", "XT1042", "XT1045",
                "XT1063", "XT1064", "XT1068", "XT1069",
                "XT1072", "XT1077", "XT1078", "XT1079"
            ).toHashSet().contains(Build.MODEL)) {
            SHARED_CANVAS_LOCK
        } else {
            NoOpLock()
        }
}
