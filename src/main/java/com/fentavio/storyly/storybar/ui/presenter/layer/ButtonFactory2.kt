/*
 * Creates a new Button on each call, giving it a freshly generated view id and a transparent
 * background.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button

internal class ButtonFactory2(private val context: Context) : () -> View
{
    override fun invoke(): View {
        return Button(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
