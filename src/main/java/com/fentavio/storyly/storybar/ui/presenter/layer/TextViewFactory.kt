/*
 * Creates an AppCompatTextView with a generated id. Its text is aligned by its gravity setting,
 * and text selection is turned off.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class TextViewFactory(private val context: Context) : Function0<AppCompatTextView> {
    override fun invoke() = AppCompatTextView(context).apply {
        id = View.generateViewId()
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        setTextIsSelectable(false)
    }
}
