/*
 * Creates a relative layout with a freshly generated view id, returned as a plain View, so callers
 * see only View members.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

class RelativeLayoutFactory3(private val context: Context) : () -> View {
    override fun invoke(): View {
        return RelativeLayout(context).apply {
            id = View.generateViewId()
        }
    }
}
