/*
 * Each call builds a new LinearLayout whose children stack from top to bottom.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.widget.LinearLayout

internal class VerticalLinearLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(
            context
        ).apply {
            orientation = LinearLayout.VERTICAL
        }
    }
}
