/*
 * Shows the empty-state message as a centered title inside a panel with a fixed background color,
 * rounded corners and a thin border. The title view and font manager come from lazy initializers, and
 * addView in init forces the title to be built at construction. setData sets the text, color and
 * scaled pixel size, then starts a font load whose result TypefaceLoadCallback applies back to the
 * title. After layout, it replaces the background.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.data.model.SwipeCardData
import com.fentavio.storyly.swipecard.util.createBackground

internal class TitleContainerView(
    context: Context,
    private val config: SwipeCardWidgetConfig,
) : LinearLayout(context) {
    private val fontManager by lazy(FontManagerProvider(context))
    private val titleTextView by lazy(TitleTextViewFactory(context))

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.parseColor("#FAFAFA"))
        addView(titleTextView)
    }

    fun setData(swipeCardData: SwipeCardData) {
        val style = swipeCardData.style
        titleTextView.text = swipeCardData.emptyMessage
        titleTextView.setTextColor(Color.parseColor(style.titleColor))
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleTextSize * config.scale)

        fontManager.fetchFont(style.font, TypefaceLoadCallback(this))
        post {
            // The corner radius is 5% of the measured width, so 300 px gives 15 px; post defers
            // this until the view has been measured.
            val radius = 0.05f * measuredWidth
            background = createBackground(
                color = Color.parseColor("#FAFAFA"),
                radius = radius,
                strokeColor = Color.parseColor("#33000000"),
                strokeWidth = 2
            )
        }
    }

    companion object {
        internal fun TitleContainerView.titleViewOf(): TextView = this.titleTextView
    }
}
