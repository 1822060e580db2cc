/*
 * Text layer: the layer's text in its colour, size, alignment and style, filling its frame.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryLayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.util.applyTextStyle

@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class StoryLayerView(context: Context, config: StoryBarConfig) : BaseStorylyLayer(context) {
    /**
     * The same TextView is reused on every bind; removeAllViews below detaches it first, so
     * addView never adds a view that already has a parent, which would throw.
     */
    internal val textView = TextView(context)

    /**
     * Indexed by layer.textAlignment: 0 is start, 1 is centre and 2 is end. Any other index falls
     * back to horizontal centre.
     */
    private val gravities = listOf(Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END)

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        val layer = storylyLayerItem.storylyLayer as? StoryLayerData ?: return
        removeAllViews()
        textView.apply {
            text = layer.text
            setTextColor(layer.textColor.color)
            // A null backgroundColor leaves the view's current background as it is.
            layer.backgroundColor?.let { setBackgroundColor(it.color) }
            // Pixel size is the initial dimension plus textSize steps. For example, textSize 0
            // gives the initial size and textSize 3 adds three steps.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.st_button_action_initial_text_size) +
                    layer.textSize * resources.getDimension(R.dimen.st_button_action_text_size_step)
            )
            // For example, textAlignment 2 gives END | CENTER_VERTICAL, and 7 gives
            // CENTER_HORIZONTAL | CENTER_VERTICAL.
            gravity = Gravity.CENTER_VERTICAL or gravities.getOrElse(layer.textAlignment) { Gravity.CENTER_HORIZONTAL }
            applyTextStyle(this, layer.isBold, layer.isItalic)
        }
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Text needs no asynchronous loading, so the layer reports itself loaded as soon as the
        // view is attached.
        onLayerLoad()
    }
}
