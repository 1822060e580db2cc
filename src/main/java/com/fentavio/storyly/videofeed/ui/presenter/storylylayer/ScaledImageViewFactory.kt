/*
 * Creates an ImageView that scales its image to fit inside its bounds, centered, keeping the
 * aspect ratio.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.ImageView

internal fun ScaledImageViewFactory(context: Context): ImageView =
    ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }
