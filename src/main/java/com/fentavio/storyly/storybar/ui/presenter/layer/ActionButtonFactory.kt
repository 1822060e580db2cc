/*
 * Creates the AppCompatButton that a ButtonActionLayer shows. The button keeps text in its given
 * case, stays on one line and aligns text by gravity. A click first sends a ButtonActionClicked
 * analytics event through the layer's onUserReaction callback and then runs the layer's click
 * action for its bound item. onUserReaction must be assigned before the first click.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent

internal class ActionButtonFactory(
    private val context: Context,
    private val layer: ButtonActionLayerView
) : () -> AppCompatButton {

    override fun invoke(): AppCompatButton {
        val actionButton = AppCompatButton(context)
        actionButton.apply {
            isAllCaps = false
            isSingleLine = true
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setOnClickListener { onClick(layer) }
        }
        return actionButton
    }

    companion object {
        private fun onClick(layer: ButtonActionLayerView) {
            // The component, payload and completion callback are passed as null, so the event
            // carries only the layer item.
            layer.onUserReaction.invoke(
                StoryBarAnalyticsEvent.ButtonActionClicked,
                layer.storylyLayerItem,
                null,
                null,
                null
            )
            // Runs after the analytics event, so the event is recorded before any click action
            // starts.
            layer.invokeClickAction(layer.storylyLayerItem)
        }
    }
}
