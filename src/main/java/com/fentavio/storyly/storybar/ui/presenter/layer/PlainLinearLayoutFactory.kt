/*
 * Returns a new LinearLayout for the stored context on each call, with default settings and no id.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.LinearLayout

internal class PlainLinearLayoutFactory(private val context: Context) : Function0<LinearLayout> {
    override fun invoke(): LinearLayout {
        return LinearLayout(context)
    }
}
