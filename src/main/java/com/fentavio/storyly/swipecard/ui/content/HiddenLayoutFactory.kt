/*
 * Builds the title container, centered and fully transparent, so it starts out hidden.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

internal class HiddenLayoutFactory(private val context: Context, private val contentView: SwipeCardContentView) :
    () -> LinearLayout {
    override fun invoke(): LinearLayout {
        // Reads contentView.config at call time, so the config must already be set when the
        // factory is invoked.
        return TitleContainerView(context, contentView.config)
            .apply {
                gravity = Gravity.CENTER
                alpha = 0f
            }
    }
}
