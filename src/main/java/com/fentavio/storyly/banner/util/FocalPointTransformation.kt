/*
 * A Glide transformation that scales a bitmap to cover the output size and shifts it so the focal
 * point sits as near the output's center as the image edges allow. focalX and focalY are
 * percentages of the source size, 50 without options, and focalZ multiplies the cover scale.
 * Drawing goes into a pooled bitmap through a Matrix, under a lock that is real only on the listed
 * device models.
 */
package com.fentavio.storyly.banner.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import com.fentavio.storyly.banner.data.FocalData
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max
import kotlin.math.min

internal class FocalPointTransformation(
    private val options: FocalData?
) : BitmapTransformation() {

    private val paint: Paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        var ratio = 1.0f
        if (toTransform.height != 0 || toTransform.width != 0)
        {
            val widthRatio = outWidth / toTransform.width.toFloat()
            val heightRatio = outHeight / toTransform.height.toFloat()
            // The larger ratio makes the image cover both sides; a 200x100 source into 100x100
            // gives 0.5 and 1.0, so ratio 1.0 and a 200x100 image.
            ratio = if (widthRatio > heightRatio) widthRatio else heightRatio
        }

        ratio *= options?.focalZ ?: 1.0f
        // Focal point in scaled pixels from the image's top-left corner.
        val focusX = toTransform.width * (options?.focalX ?: 50.0f) / 100f * ratio
        val focusY = toTransform.height * (options?.focalY ?: 50.0f) / 100f * ratio
        val bitmapWidth = toTransform.width * ratio
        val bitmapHeight = toTransform.height * ratio

        // Offset that would place the focal point exactly at the output's center.
        var left = outWidth / 2.0f - focusX
        var top = outHeight / 2.0f - focusY
        // Clamped into [outWidth - bitmapWidth, 0] so no gap shows; in the 200x100 example focalX
        // 50 gives -50, while focalX 0 gives 50, clamped to 0.
        left = max(min(left, 0.0f), outWidth - bitmapWidth)
        top = max(min(top, 0.0f), outHeight - bitmapHeight)

        val matrix = Matrix()
        matrix.setScale(ratio, ratio)
        // Scaling first and translating after keeps the offsets in output pixels.
        matrix.postTranslate(left, top)

        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result = pool[outWidth, outHeight, config]
        // Copies the source's hasAlpha setting onto the result.
        TransformationUtils.setAlpha(toTransform, result)
        lock.lock()
        try {
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, matrix, paint)
            // Detaches the canvas from the result before the lock is released.
            canvas.setBitmap(null)
        } finally {
            lock.unlock()
        }

        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The fixed ID and the effective focal options are hashed into the disk cache key.
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            ByteBuffer.allocate(12)
                .putFloat(options?.focalX ?: 50.0f)
                .putFloat(options?.focalY ?: 50.0f)
                .putFloat(options?.focalZ ?: 1.0f)
                .array()
        )
    }

    override fun equals(other: Any?): Boolean = other is FocalPointTransformation && other.options == options

    /**
     * A constant hash stays consistent with equals, since equal instances always share it.
     */
    override fun hashCode(): Int  = -1510458026

    // Devices on which canvas drawing has to be serialized
    private val lock: Lock = if (HashSet(
            listOf(
                "XT1085", "XT1092", "XT1093", "XT1094", "XT1095", "XT1096", "XT1097", "XT1098", "XT1031",
                "XT1028", "XT937C", "XT1032", "XT1008", "XT1033", "XT1035", "XT1034", "XT939G", "XT1039",
                "XT1040", "XT1042", "XT1045", "XT1063", "XT1064", "XT1068", "XT1069", "XT1072", "XT1077",
                "XT1078", "XT1079"
            )
        ).contains(Build.MODEL)
    ) SHARED_CANVAS_LOCK else NoOpLock()

    companion object {
        private val ID = "com.fentavio.storyly.util.ui.FocalTransformation"
        private val ID_BYTES = ID.toByteArray(CHARSET)
        private val SHARED_CANVAS_LOCK: Lock = ReentrantLock()
    }
}
