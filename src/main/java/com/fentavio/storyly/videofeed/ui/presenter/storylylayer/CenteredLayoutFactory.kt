/*
 * Builds a LinearLayout that centers its children and gets a fresh view id. It lets children draw
 * outside its bounds and its padding.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

internal fun CenteredLayoutFactory(context: Context): LinearLayout = LinearLayout(context).apply {
    id = View.generateViewId()
    clipChildren = false
    clipToPadding = false
    gravity = Gravity.CENTER
}
