/*
 * Watches a Glide image request for an ImageLayer and turns the result into that layer's load or
 * load-fail callback. A failure is posted to the main thread before onLayerLoadFail runs. A
 * success calls onLayerLoad straight away, on whatever thread Glide reports from. Both methods
 * return false, so Glide still handles the target as usual.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ImageLoadListener(private val imageLayer: ImageLayer) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Report the failure on the main thread
        Handler(Looper.getMainLooper()).post { runLoadFailCallback(imageLayer) }
        // Returning false lets Glide go on with its normal failure handling on the target, such as
        // showing an error drawable if one is set.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        imageLayer.onLayerLoad.invoke()
        // Returning false lets Glide set the loaded drawable on the target itself, after
        // onLayerLoad has run.
        return false
    }

    companion object {
        private fun runLoadFailCallback(storyLayer: ImageLayer) {
            storyLayer.onLayerLoadFail.invoke()
        }
    }
}
