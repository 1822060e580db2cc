/*
 * Produces single-line, centered badge text views that take their font and pixel size from the
 * container's cover settings. Text that does not fit is cut with an ellipsis at the end.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

internal class TextViewFactory(
    private val context: Context,
    private val container: StoryGroupBadgeView
) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            minLines = 1
            maxLines = 1
            isSingleLine = true

            // Each call also stops the container from clipping its children to its padding.
            container.clipToPadding = false
            ellipsize = TextUtils.TruncateAt.END
            typeface = container.settings.cover.badgeFont
            setTextSize(TypedValue.COMPLEX_UNIT_PX, container.settings.cover.badgeTextSize)
        }
    }
}
