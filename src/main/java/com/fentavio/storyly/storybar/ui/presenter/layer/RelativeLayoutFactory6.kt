/*
 * Builds an empty RelativeLayout with a generated id, so that other views can refer to it by that
 * id.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

internal class RelativeLayoutFactory6(
    private val context: Context
) : () -> View {
    override fun invoke(): View {
        return RelativeLayout(context).apply {
            id = View.generateViewId()
        }
    }
}
