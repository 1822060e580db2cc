/*
 * Builds a bare View that is not clickable and does not consume touches itself.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View

internal class EmptyViewFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val view = View(context).apply {
            isClickable = false
        }
        return view
    }
}
