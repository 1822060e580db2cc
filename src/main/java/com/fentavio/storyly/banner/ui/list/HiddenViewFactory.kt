/*
 * Each call returns a new plain View set to GONE, so it takes no layout space.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context
import android.view.View

internal class HiddenViewFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View {
        return View(context).apply { visibility = View.GONE }
    }
}
