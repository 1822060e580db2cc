/*
 * Creates a bare RelativeLayout for the given context, with no id or styling.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.RelativeLayout

internal fun RelativeLayoutFactory(context: Context) = RelativeLayout(context)
