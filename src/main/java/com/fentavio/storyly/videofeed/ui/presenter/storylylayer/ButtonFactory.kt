/*
 * Builds a plain button with a new view id and a transparent background, which replaces the
 * default button drawable.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button

internal class ButtonFactory(private val context: Context) : Function0<Any> {
    override fun invoke(): Any {
        val button = Button(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.TRANSPARENT)
        }
        return button
    }
}
