/*
 * Creates a vertical LinearLayout that centers its children both horizontally and vertically,
 * unlike the plain vertical container.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

internal class CenteredColumnFactory(
    private val context: Context
) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
    }
}
