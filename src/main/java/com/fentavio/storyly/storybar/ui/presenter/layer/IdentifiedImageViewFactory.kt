/*
 * Creates a plain ImageView with a newly generated view id and returns it typed as View.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import android.widget.ImageView

internal class IdentifiedImageViewFactory(private val context: Context) : Function0<View> {
    override fun invoke() = ImageView(context).apply {
        id = View.generateViewId()
    }
}
