/*
 * Creates a new RelativeLayout on each call, giving it a newly generated view id and a transparent
 * background so that whatever lies beneath it shows through.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

internal class TransparentLayoutFactory(private val context: Context) : Function0<View> {
    override fun invoke() = RelativeLayout(context).apply {
        id = View.generateViewId()
        setBackgroundColor(Color.TRANSPARENT)
    }
}
