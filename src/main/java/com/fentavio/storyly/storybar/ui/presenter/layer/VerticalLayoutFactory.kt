/*
 * Builds a new vertical LinearLayout on every call, marked not clickable so it does not claim taps
 * itself.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.LinearLayout

internal class VerticalLayoutFactory(private val context: Context) : Function0<LinearLayout> {
    override fun invoke(): LinearLayout =
        LinearLayout(context).apply {
            isClickable = false
            orientation = LinearLayout.VERTICAL
        }
}
