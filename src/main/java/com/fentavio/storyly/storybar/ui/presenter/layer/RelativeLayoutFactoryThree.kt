/*
 * Returns a new RelativeLayout per call, with a unique generated id and with clipChildren and
 * clipToPadding false so children may draw outside it.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

internal class RelativeLayoutFactoryThree(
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
