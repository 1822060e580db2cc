/*
 * Shows a banner image layer. On construction it loads the layer's image URL with Glide into a
 * lazily created image view, applies a focal-point transformation and reports readiness through a
 * listener built on this view. The Glide target is kept so that clearContent can cancel the
 * request and release the image. The layer must be a BannerImageLayer, or the cast in init throws.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerImageLayer
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.util.FocalPointTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget

internal class BannerImageLayerView(
    context: Context,
    config: BannerWidgetConfig,
    layerItem: BannerLayerItem,
    val onViewReady: () -> Unit,
    ): BannerLayerView(context, config, layerItem, onViewReady) {
    private val imageView: AppCompatImageView by lazy(ImageViewFactory( context ))
    /**
     * Spacing is scaled by the product of widthScale and heightScale.
     */
    internal val scaledValues: BannerImageScaledValues = BannerImageScaledValues(
        viewSpacingScaledValues = layerItem.getViewSpacingScaledValues(
            config.widthScale * config.heightScale
        )
    )
    private var glideTarget: ViewTarget<*, *>? = null


    init {
        (layer as BannerImageLayer).let { image ->
            val options = RequestOptions
                .bitmapTransform(MultiTransformation (
                    FocalPointTransformation(image.focal)))
            // Loading through the application context keeps the request from being bound to an
            // activity's lifecycle.
            glideTarget = Glide.with(context.applicationContext)
                .load(image.imageUrl)
                .apply(options)
                .listener(ViewReadyListener( this ))
                .into(imageView)
        }
        // The lazy image view is first created by the into call above and is attached here.
        addView(imageView)
    }

    override fun clearContent() {
        Glide.with(context.applicationContext).clear(imageView)
        // Both the view and the stored target are cleared before the reference is dropped.
        glideTarget?.let { target ->
            Glide.with(context.applicationContext).clear(target)
        }
        glideTarget = null
    }
}
