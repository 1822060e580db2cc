package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

/**
 * Creates a RelativeLayout with a fresh view id and an explicitly transparent background color.
 */
internal fun TransparentRelativeLayoutFactory(context: Context): RelativeLayout =
    RelativeLayout(context).apply {
        id = View.generateViewId()
        setBackgroundColor(Color.TRANSPARENT)
    }
