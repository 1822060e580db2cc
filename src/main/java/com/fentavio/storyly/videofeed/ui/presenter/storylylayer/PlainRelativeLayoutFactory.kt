package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.RelativeLayout

/**
 * Creates a RelativeLayout with no id, background or visibility change.
 */
internal fun PlainRelativeLayoutFactory(context: Context): RelativeLayout = RelativeLayout(context)
