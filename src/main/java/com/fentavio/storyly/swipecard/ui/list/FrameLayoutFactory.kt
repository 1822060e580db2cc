/*
 * Builds a bare FrameLayout with a freshly generated view id each time it is invoked.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.view.View
import android.widget.FrameLayout

internal class FrameLayoutFactory(private val context: Context) : () -> FrameLayout {
    override fun invoke(): FrameLayout = FrameLayout(context).apply {
        id = View.generateViewId()
    }
}
