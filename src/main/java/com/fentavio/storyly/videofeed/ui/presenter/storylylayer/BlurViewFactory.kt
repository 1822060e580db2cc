package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import com.fentavio.storyly.videofeed.util.ui.blur.BlurView

/**
 * Creates a BlurView for the given context with no further setup.
 */
internal fun BlurViewFactory(context: Context) = BlurView(context)
