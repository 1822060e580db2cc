/*
 * Creates a plain vertical LinearLayout that stacks its children top to bottom, with default
 * gravity and no listener.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.widget.LinearLayout

internal class ProductContainerFactory(
    private val context: Context
) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
    }
}
