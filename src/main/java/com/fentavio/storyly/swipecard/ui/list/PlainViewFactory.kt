/*
 * Creates an empty View with no id; the card uses it as its swipe tint overlay.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.view.View

internal class PlainViewFactory(private val context: Context) : () -> View {
    override fun invoke(): View = View(context)
}
