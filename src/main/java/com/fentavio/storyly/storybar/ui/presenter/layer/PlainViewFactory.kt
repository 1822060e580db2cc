/*
 * Builds a fresh, unconfigured View on the given context each time it is invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View

internal class PlainViewFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View = View(context)
}
