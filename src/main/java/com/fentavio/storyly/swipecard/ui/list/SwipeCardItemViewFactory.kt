/*
 * Gives a new blank View for the context each time it is invoked.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.view.View

internal class SwipeCardItemViewFactory(private val context: Context) : Function0<View> {
    override fun invoke(): View {
        return View(context)
    }
}
