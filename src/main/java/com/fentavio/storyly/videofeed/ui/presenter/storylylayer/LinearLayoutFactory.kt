package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.LinearLayout

/**
 * Creates a bare LinearLayout with default horizontal orientation and no id.
 */
internal fun LinearLayoutFactory(context: Context): LinearLayout = LinearLayout(context)
