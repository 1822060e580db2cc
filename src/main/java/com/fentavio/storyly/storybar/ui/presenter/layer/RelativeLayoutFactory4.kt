/*
 * Makes an empty RelativeLayout with a freshly generated view id, so that sibling rules can refer
 * to it.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

internal class RelativeLayoutFactory4(private val context: Context) : () -> View {
    override fun invoke(): View {
        return RelativeLayout(context).apply {
            id = View.generateViewId()
        }
    }

}
