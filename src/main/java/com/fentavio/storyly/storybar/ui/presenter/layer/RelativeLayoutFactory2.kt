/*
 * Returns a new RelativeLayout for the stored context on each call, with no id or styling applied.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.RelativeLayout

internal class RelativeLayoutFactory2(private val context: Context) : Function0<RelativeLayout> {
    override fun invoke() = RelativeLayout(context)
}
