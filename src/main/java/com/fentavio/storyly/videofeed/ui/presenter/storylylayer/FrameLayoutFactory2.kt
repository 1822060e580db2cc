/*
 * Builds a FrameLayout container that is not clickable, so it does not consume taps itself.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.FrameLayout

internal class FrameLayoutFactory2(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val view = FrameLayout(context).apply {
            isClickable = false
        }
        return view
    }
}
