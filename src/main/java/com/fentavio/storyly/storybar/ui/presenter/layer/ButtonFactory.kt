/*
 * Builds a flat, single-line, centred button whose text keeps its own case and ends in an ellipsis
 * when too long.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton

internal class ButtonFactory(
    private val context: Context
) : () -> View {
    override fun invoke(): View = AppCompatButton(context)
        .apply {
            isAllCaps = false
            isSingleLine = true
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            ellipsize = TextUtils.TruncateAt.END
            // The button is hidden from accessibility services, and its content description is
            // cleared.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentDescription = null

            // Elevation exists only from Lollipop on, so older devices skip this; zero removes the
            // raised shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 0f
            }
        }
}
