/*
 * Glide listener that counts image loads for an ImageQuizView. The first failure reports a layer
 * load failure on the main thread. Once successes reach the number of layer images, it resets the
 * counter and calls onImageReady. Both callbacks return false, so Glide still delivers the result
 * to its target.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class QuizImageReadyListener(private val layer: ImageQuizView) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Only the failure that brings failureCount to 1 posts the callback. failureCount is never
        // reset here, so later failures stay silent.
        if (layer.failureCount.incrementAndGet() == 1) {
            val handler = Handler(Looper.getMainLooper())
            handler.post(Runnable { (layer as BaseLayerView).onLayerLoadFail() })
        }

        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val count = layer.loadedCount.incrementAndGet()
        // Example: with three images, the third success calls onImageReady and the counter goes
        // back to zero, so a later round of loads can count again.
        if (count == layer.storylyLayer.images.size) {
            layer.loadedCount.set(0)
            layer.onImageReady()
        }

        return false
    }
}
