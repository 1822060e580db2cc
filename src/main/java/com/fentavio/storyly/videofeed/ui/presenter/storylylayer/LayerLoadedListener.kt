/*
 * Glide listener that tracks image loads for an ImageQuizView and reports the whole layer through
 * BaseLayerView. The first failure posts onLayerLoadFail, and success on every image resets the
 * count and calls onLayerLoad. The counters live on the layer, so all listeners on one layer's
 * requests update the same failureCount and loadedCount. Returning false lets Glide still set the
 * drawable on the target.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class LayerLoadedListener(private val layer: ImageQuizView) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // A main-looper Handler runs the failure callback on the UI thread, whichever thread Glide
        // reports from. Only the first failure posts.
        if (layer.failureCount.incrementAndGet() == 1) {
            val handler = Handler(Looper.getMainLooper())
            handler.post { runLayerLoadCallback(layer) }
        }

        return false
    }

    private fun runLayerLoadCallback(layer: ImageQuizView) {
        (layer as BaseLayerView).onLayerLoadFail()
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        val count = layer.loadedCount.incrementAndGet()
        // Example: with two images, the second success calls onLayerLoad. Unlike the failure path,
        // onLayerLoad runs directly on the thread that delivered this callback, without a post.
        if (count == layer.storylyLayer.images.size) {
            layer.loadedCount.set(0)
            (layer as BaseLayerView).onLayerLoad()
        }

        return false
    }
}
