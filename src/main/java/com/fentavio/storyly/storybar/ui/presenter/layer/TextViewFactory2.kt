/*
 * Makes a centred text view that always takes exactly two lines and cuts overflow with a trailing
 * ellipsis. It then applies the shared text style.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.storybar.util.TextViewUtils

internal class TextViewFactory2(private val context: Context) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            id = View.generateViewId()
            // Setting the minimum and maximum to 2 keeps the height fixed even for short text.
            minLines = 2
            maxLines = 2
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            includeFontPadding = false
            ellipsize = TextUtils.TruncateAt.END
            // Turning off horizontal scrolling lets the text wrap onto the second line instead of
            // running off to one side.
            setHorizontallyScrolling(false)
            TextViewUtils.applyFontSettings(this)
        }
    }
}
