/*
 * Glide transformation that scales a bitmap to cover the output size, multiplies in the focal
 * scale, and positions the result around a focal point without leaving empty edges. Drawing into
 * the pooled bitmap goes through a real lock only on the listed device models and through NoOpLock
 * elsewhere. Equality is by focal data, and the disk cache key is the class id plus the focal values.
 */
package com.fentavio.storyly.videofeed.util.ui

import com.fentavio.storyly.canvas.util.ui.NoOpLock
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import com.fentavio.storyly.videofeed.data.FocalData
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min

internal class FocalTransformation(private val focalPoint: FocalData?) : BitmapTransformation() {

    private val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Build.MODEL is matched against the list once, when the transformation is created; other
     * devices pay no locking cost.
     */
    private val lock: Lock = if(HashSet(listOf("XT1085","XT1092","XT1093","XT1094","XT1095","XT1096","XT1097","XT1098","XT1031","XT1028","XT937C","XT1032","XT1008","XT1033","XT1035","XT1034","XT939G","XT1039","XT1040","XT1042","XT1045","XT1063","XT1064","XT1068","XT1069","XT1072","XT1077","XT1078","XT1079")).contains(Build.MODEL)) {
        SHARED_CANVAS_LOCK
    } else {
        NoOpLock()
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The cover scale is the larger ratio: a 200×100 bitmap into 100×100 gives scaleX 0.5 and
        // scaleY 1, so 1 is used and the width overflows.
        val baseScale: Float = if (toTransform.height == 0 && toTransform.width == 0) {
            1F
        } else {
            val scaleX = outWidth.toFloat() / toTransform.width
            val scaleY = outHeight.toFloat() / toTransform.height
            if (scaleX > scaleY) scaleX else scaleY
        }
        val userScale = focalPoint?.z ?: 1F
        val scale = baseScale * userScale
        // focal point in scaled bitmap coordinates, given as a percentage of the bitmap size
        val focalX = toTransform.width * (focalPoint?.x ?: 50F) / 100F * scale
        val focalY = toTransform.height * (focalPoint?.y ?: 50F) / 100F * scale
        val scaledWidth = toTransform.width * scale
        val scaledHeight = toTransform.height * scale
        // center on the focal point without leaving empty space at the edges
        val x = max(min(outWidth / 2F - focalX, 0F), outWidth - scaledWidth)
        val y = max(min(outHeight / 2F - focalY, 0F), outHeight - scaledHeight)
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(x, y)
        }
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result = pool.get(outWidth, outHeight, config)
        // The source's alpha setting is copied to the result before drawing.
        TransformationUtils.setAlpha(toTransform, result)
        lock.withLock {
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, matrix, paint)
            // Detaching the bitmap leaves the canvas holding no reference to the result.
            canvas.setBitmap(null)
        }
        return result
    }

    override fun equals(other: Any?): Boolean = other is FocalTransformation && other.focalPoint == focalPoint
    /**
     * The hashCode is constant, so it stays consistent with equals for any focal data.
     */
    override fun hashCode(): Int {
        return -1510458026
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            ByteBuffer.allocate(12)
                .putFloat(focalPoint?.x ?: 50F)
                .putFloat(focalPoint?.y ?: 50F)
                .putFloat(focalPoint?.z ?: 1F)
                .array()
        )
    }

    companion object {
        private val ID_BYTES = "com.fentavio.storyly.util.ui.FocalTransformation".toByteArray(BitmapTransformation.CHARSET)
        private val SHARED_CANVAS_LOCK: Lock = ReentrantLock()
    }
}
