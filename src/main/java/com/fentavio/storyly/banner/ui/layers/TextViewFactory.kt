package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/**
 * Creates a new AppCompatTextView with font padding turned off, which removes the extra top and
 * bottom spacing around the text.
 */
internal class TextViewFactory( private val context: Context ) : () -> AppCompatTextView {
    override fun invoke() = AppCompatTextView(context).apply {
        includeFontPadding = false
    }
}
