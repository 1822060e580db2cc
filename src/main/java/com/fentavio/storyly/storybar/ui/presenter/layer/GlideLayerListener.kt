/*
 * Reports the outcome of a Glide image load to the image layer: failure goes through
 * onLayerLoadFail and success through onImageReady.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class GlideLayerListener(
    private val layer: ImageLayer
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The failure callback is posted to the main thread, so it runs after this method returns
        // rather than on the thread Glide reported from.
        Handler(Looper.getMainLooper()).post { layer.onLayerLoadFail.invoke() }
        // Returning false lets Glide continue its normal handling of the target.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Unlike the failure path, this runs directly on the calling thread.
        layer.onImageReady.invoke()
        return false
    }
}
