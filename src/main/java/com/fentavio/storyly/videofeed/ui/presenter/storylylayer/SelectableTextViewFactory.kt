package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Creates an AppCompatTextView with a fresh id, alignment taken from its gravity, and text
 * selection turned off.
 */
internal fun SelectableTextViewFactory(context: Context): AppCompatTextView =
    AppCompatTextView(context).apply {
        id = View.generateViewId()
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        setTextIsSelectable(false)
    }
