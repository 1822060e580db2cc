/*
 * Glide listener shared by a quiz layer's image requests, which tracks progress in the layer's
 * atomic counters. The first failure triggers onLayerLoadFail, and a complete set of successes
 * triggers onImageReady. Both methods return false, so Glide still applies its default handling to
 * the target.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class QuizImageRequestListener(private val quizLayer: ImageQuizView) :
    RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // report the failure only once, on the main thread
        if (quizLayer.loadFailCount.incrementAndGet() == 1) {
            Handler(Looper.getMainLooper()).post {
                quizLayer.onLayerLoadFail.invoke()
            }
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
        // This fires when the success count reaches the number of image URLs, for example on the
        // third of three loads; resetting the count to 0 lets a later round of the same size fire
        // again.
        if (quizLayer.loadedCount.incrementAndGet() == quizLayer.storylyLayer.imageUrls.size) {
            quizLayer.loadedCount.set(0)
            quizLayer.onImageReady?.invoke()
        }
        return false
    }
}
