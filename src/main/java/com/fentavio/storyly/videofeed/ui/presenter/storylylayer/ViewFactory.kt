/*
 * Creates a plain view with a generated id, placed at the carousel layer's elevation.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.os.Build
import android.view.View

internal class ViewFactory(private val context: Context, private val owner: CarouselLayerView) :
    () -> View {
    override fun invoke(): View {
        return View(context).apply {
            id = View.generateViewId()
            // Z exists only from API 21, so older devices keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                z = owner.z
            }
        }
    }
}
