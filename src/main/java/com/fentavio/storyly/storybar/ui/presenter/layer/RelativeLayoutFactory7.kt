/*
 * Creates a new RelativeLayout with a generated view id on each call, so every instance can be
 * told apart by id.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

class RelativeLayoutFactory7(
    private val context: Context
) : () -> View {

    override fun invoke() = RelativeLayout(context).apply {
        id = View.generateViewId()
    }
}
