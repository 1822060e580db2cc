/*
 * Creates a plain black TextView on every call, excluded from accessibility so screen readers do
 * not announce it on its own.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

internal class PlainTextFactory(private val context: Context) : Function0<TextView> {
    override fun invoke(): TextView =
        TextView(context).apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            setTextColor(Color.BLACK)
        }
}
