/*
 * Swipe-up and link layers: an arrow (swipe-up only) above the layer's text. A tap, or a swipe up
 * on the swipe-up layer, reports SwipeActionClicked (LinkClicked for a link) and hands the
 * layer's action URL on.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.SwipeActionLayer
import com.fentavio.storyly.storybar.data.toComponent

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
@Suppress("UNUSED_PARAMETER")
internal class SwipeActionLayerView(
    context: Context,
    config: StoryBarConfig,
    localizationManager: LocalizationManager
) : BaseStorylyLayer(context), LayerActionListener {
    override lateinit var onUserActionClicked: LayerActionClick
    internal lateinit var onUserReaction: LayerReaction

    /**
     * The same TextView is reused across binds; it is detached from the previous bind's column
     * before being added to the new one.
     */
    internal val textView = TextView(context).apply { gravity = Gravity.CENTER }

    /**
     * This detector is attached only to swipe-up layers, through the touch listener set in
     * bindLayerItem.
     */
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true for the down event makes onTouchEvent report it as consumed, so the touch
        // listener keeps getting the move and up events that tap and fling need.
        override fun onDown(e: MotionEvent) = true
        // performClick runs the click listener set in bindLayerItem, which is onAction, so a tap
        // and a swipe lead to the same action.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true.also { performClick() }
        // Screen y grows downward, so a negative velocityY is an upward fling. For example, -800
        // runs onAction and consumes the event, while +800 does nothing and returns false.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
            (velocityY < 0).also { if (it) onAction() }
    })

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        val layer = storylyLayerItem.storylyLayer as? SwipeActionLayer ?: return
        removeAllViews()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        // Only swipe-up layers get the arrow; link layers show the text alone.
        if (!layer.isLink) column.addView(SwipeUpArrowFactory(context).invoke(), LinearLayout.LayoutParams(WRAP, WRAP))
        textView.text = layer.text
        textView.setTextColor(layer.textColor.color)
        layer.backgroundColor?.let { textView.setBackgroundColor(it.color) }
        (textView.parent as? ViewGroup)?.removeView(textView)
        column.addView(textView, LinearLayout.LayoutParams(WRAP, WRAP))
        addView(column, LayoutParams(MATCH, MATCH))
        contentDescription = layer.text
        setOnClickListener { onAction() }
        // For swipe-up layers the detector handles the touches and reaches the click listener
        // through performClick. Link layers use the plain click listener.
        if (!layer.isLink) setOnTouchListener { _, event -> gestures.onTouchEvent(event) }
        onLayerLoad()
    }

    private fun onAction() {
        // The layer is read again at action time; if it is not a SwipeActionLayer, nothing is
        // reported or invoked.
        val layer = storylyLayerItem.storylyLayer as? SwipeActionLayer ?: return
        val event = if (layer.isLink) StoryBarAnalyticsEvent.LinkClicked else StoryBarAnalyticsEvent.SwipeActionClicked
        onUserReaction(event, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
        invokeClickAction(storylyLayerItem)
    }

    override fun handleAction(storylyLayerItem: StorylyLayerItem, action: String?) =
        invokeClickAction(storylyLayerItem, action)

    private companion object {
        const val WRAP = LayoutParams.WRAP_CONTENT
        const val MATCH = LayoutParams.MATCH_PARENT
    }
}
