/*
 * The swipe action layer: an arrow and a label at the bottom of the story. Swiping up over it (or
 * tapping it) hands the layer's link to the container's action callback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ActionButtonContent
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class ActionButtonLayerView(
    context: Context,
    private val config: VideoFeedConfig,
    private val localizationManager: LocalizationManager
) : InteractiveLayerView(context) {

    /**
     * Set by bindLayerItem; performAction reads it, so a tap before a successful bind throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var storylyLayer: ActionButtonContent
    internal val labelView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * Raw screen Y of the last ACTION_DOWN, kept so that ACTION_UP can measure how far the finger
     * moved up.
     */
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // A layer of another type returns here, which leaves earlier views in place and never
        // calls onLayerLoad.
        storylyLayer = storylyLayerItem.storylyLayer as? ActionButtonContent ?: return
        this.storylyLayerItem = storylyLayerItem
        removeAllViews()
        val label = storylyLayer.text ?: localizationManager.getLocalizedString(R.string.vf_layer_swipe_default)
        // An up-arrow glyph on its own line above the label.
        labelView.text = "\u2303\n$label"
        labelView.setTextColor(Color.WHITE)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_option_text_size))
        labelView.setOnClickListener { performAction() }
        labelView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = event.rawY
                // Upward travel is downY minus the release Y. For example, a press at 900 px
                // released at 700 px gives 200, which triggers the action if the threshold
                // dimension is below that. Any other release goes through performClick, and its
                // listener also calls performAction.
                MotionEvent.ACTION_UP -> if (downY - event.rawY > resources.getDimension(R.dimen.vf_layer_swipe_threshold)) {
                    performAction()
                    return@setOnTouchListener true
                } else view.performClick()
            }
            // Every event is consumed, so clicks reach the view only through the performClick
            // above.
            true
        }
        addView(labelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onLayerLoad()
    }

    internal fun performAction() {
        onUserActionClicked(storylyLayerItem, storylyLayer.actionUrl, null)
    }
}
