/*
 * Scales and crops a bitmap for Glide so it fills the requested size while keeping a focal point
 * as near the center as the image edges allow. transform picks a cover scale, multiplies it by the
 * focal zoom, then clamps a translation and draws through a Matrix onto a pooled bitmap. Drawing
 * runs under a lock that is a shared ReentrantLock on the listed device models and a no-op lock
 * elsewhere. equals and the disk cache key both depend on the focal point, so different focal
 * points are cached separately.
 */
package com.fentavio.storyly.canvas.util.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import com.fentavio.storyly.canvas.data.model.FocalPoint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max
import kotlin.math.min

internal class FocalTransformation(private val focalPoint: FocalPoint?) : BitmapTransformation() {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val canvasLock: Lock

    init {
        // Device models on which canvas drawing is guarded by a real lock
        val models = setOf(
            "XT1085",
            "XT1092",
            "XT1093",
            "XT1094",
            "XT1095",
            "XT1096",
            "XT1097",
            "XT1098",
            "XT1031",
            "XT1028",
            "XT937C",
            "XT1032",
            "XT1008",
            "XT1033",
            "XT1035",
            "XT1034",
            "XT939G",
            "XT1039",
            "XT1040",
            "XT1042",
            "XT1045",
            "XT1063",
            "XT1064",
            "XT1068",
            "XT1069",
            "XT1072",
            "XT1077",
            "XT1078",
            "XT1079",
        )
        // Build.MODEL is checked once per instance, and every instance on a listed model shares
        // the same lock object.
        canvasLock = if (models.contains(Build.MODEL)) SHARED_CANVAS_LOCK else NoOpLock()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A 0x0 source falls back to a scale of 1 instead of dividing by a zero width and height.
        val initialScale: Float = if (toTransform.height == 0 && toTransform.width == 0) {
            1f
        } else {
            val wScale = outWidth / toTransform.width.toFloat()
            val hScale = outHeight / toTransform.height.toFloat()
            // The larger ratio fills the output in both directions and crops the excess; for
            // example, 200x100 into 100x100 gives max(0.5, 1) = 1.
            maxOf(wScale, hScale)
        }

        // A null focal point means a zoom of 1.
        val scale = initialScale * (focalPoint?.z ?: 1f)

        // The focal x and y are percentages of the source size, defaulting to 50 (the center),
        // turned into pixel offsets in the scaled image.
        val scaleXOffset = toTransform.width * (focalPoint?.x ?: 50f) / 100f * scale
        val scaleYOffset = toTransform.height * (focalPoint?.y ?: 50f) / 100f * scale

        val scaledWidth = toTransform.width * scale
        val scaledHeight = toTransform.height * scale

        // Centers the focal point, then clamps so the image edges stay outside the output; for
        // example, 200x100 into 100x100 at x=90 gives max(min(50-180, 0), 100-200) = -100, which
        // is right-aligned.
        val translateX = max(min(outWidth / 2f - scaleXOffset, 0f), outWidth - scaledWidth)
        val translateY = max(min(outHeight / 2f - scaleYOffset, 0f), outHeight - scaledHeight)

        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(translateX, translateY)

        // Bitmap.config can be null, so ARGB_8888 is used in that case.
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result: Bitmap = pool.get(outWidth, outHeight, config)
        TransformationUtils.setAlpha(toTransform, result)
        canvasLock.lock()
        try {
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, matrix, paint)
            // Detaches the result from the canvas before the lock is released.
            canvas.setBitmap(null)
        } finally {
            canvasLock.unlock()
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is FocalTransformation && other.focalPoint == focalPoint
    }

    override fun hashCode(): Int {
        // The constant is consistent with equals, because equal instances share it, but every
        // instance hashes alike.
        return -1446429228
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Disk key holds the class ID and the focal point.
        messageDigest.update(ID_BYTES)
        // A null focal point writes "null:null:null".
        messageDigest.update("${focalPoint?.x}:${focalPoint?.y}:${focalPoint?.z}".toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "com.fentavio.storyly.canvas.util.ui.FocalTransformation"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
        private val SHARED_CANVAS_LOCK: Lock = ReentrantLock()
    }
}
