/*
 * Builds the thumbnail image view lazily for BannerVideoView.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * Center-cropped image shown above the video surface as its thumbnail.
 */
internal class ThumbnailViewFactory(
    private val context: Context
) : () -> AppCompatImageView {
    override operator fun invoke(): AppCompatImageView {
        return AppCompatImageView(context).apply {
            // Center crop fills the whole layer, matching how updateVideoLayout scales the video
            // underneath.
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
