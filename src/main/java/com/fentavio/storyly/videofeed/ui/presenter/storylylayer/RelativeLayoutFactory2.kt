/*
 * Each call returns a new empty RelativeLayout with a generated id, so sibling views can anchor to
 * it.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

internal class RelativeLayoutFactory2(private val context: Context) : () -> View {
    override fun invoke(): View {
        return RelativeLayout(context).apply {
            id = View.generateViewId()
        }
    }
}
