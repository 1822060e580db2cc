/*
 * Each call builds a new LinearLayout that stacks its children vertically and returns it typed
 * only as Any.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context
import android.widget.LinearLayout

internal class VerticalLayoutFactory(
    private val context: Context
) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
    }
}
