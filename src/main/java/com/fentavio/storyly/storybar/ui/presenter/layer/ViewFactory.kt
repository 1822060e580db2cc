/*
 * Makes a plain view with a fresh generated id whose elevation order matches the layer's z value.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.os.Build
import android.view.View

internal class ViewFactory(private val context: Context, private val layer: LayerItem) : () -> View {
    override fun invoke(): View {
        return View(context).apply {
            id = View.generateViewId()
            // setZ exists only from API 21, so older devices keep the default z.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                z = layer.z
            }
        }
    }
}
