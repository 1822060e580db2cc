/*
 * Observes Glide loads of the video layer's thumbnail without changing their outcome.
 */
package com.fentavio.storyly.banner.ui.layers

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Returns false from both callbacks so Glide handles the thumbnail result as usual.
 */
internal class ThumbnailRequestListener : RequestListener<Drawable> {
    /**
     * A failed thumbnail is not reported anywhere, because readiness of the banner layer depends
     * only on the video player.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean = false

    /**
     * Returning false lets Glide set the drawable into the target image view itself.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean = false
}
