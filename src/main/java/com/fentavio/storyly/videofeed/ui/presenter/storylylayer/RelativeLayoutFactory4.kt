/*
 * Builds a RelativeLayout with a new id whose children may draw outside its bounds and padding,
 * because clipping is turned off.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

internal class RelativeLayoutFactory4(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val layout = RelativeLayout(context).apply {
            id = View.generateViewId()
            clipChildren = false
            clipToPadding = false
        }
        return layout
    }
}
