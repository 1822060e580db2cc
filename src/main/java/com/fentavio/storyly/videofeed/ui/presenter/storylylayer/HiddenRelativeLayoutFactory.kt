package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

/**
 * Creates a RelativeLayout with a fresh id that starts GONE, so it takes no layout space until
 * shown.
 */
internal fun HiddenRelativeLayoutFactory(context: Context): RelativeLayout =
    RelativeLayout(context).apply {
        id = View.generateViewId()
        this.visibility = View.GONE
    }
