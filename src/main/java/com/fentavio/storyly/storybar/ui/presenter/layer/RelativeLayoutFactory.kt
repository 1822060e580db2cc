/*
 * Builds a new RelativeLayout on each call, with a generated view id and child clipping turned off
 * so content can draw past its bounds.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

internal class RelativeLayoutFactory(
    private val context: Context
) : Function0<RelativeLayout> {
    override fun invoke(): RelativeLayout {
        return RelativeLayout(context).apply {
            id = View.generateViewId()
            clipChildren = false
            clipToPadding = false
        }
    }
}
