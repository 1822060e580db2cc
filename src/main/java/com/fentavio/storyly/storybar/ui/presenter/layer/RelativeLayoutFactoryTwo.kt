/*
 * Builds a new RelativeLayout per call with a freshly generated id and clipping turned off, the
 * same as RelativeLayoutFactory.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

internal class RelativeLayoutFactoryTwo(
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
