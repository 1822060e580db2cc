/*
 * Builds a RelativeLayout whose taps count as product-card clicks on the ImageLayer given to this
 * factory.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.widget.RelativeLayout
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent

internal class ClickableLayoutFactory(
    private val context: Context,
    private val imageLayer: ImageLayer
) : Function0<RelativeLayout> {
    override fun invoke(): RelativeLayout =
        RelativeLayout(context).apply {
            // Every layout made here gets its own listener, but all of them point at the same
            // imageLayer.
            setOnClickListener { onProductCardClicked(imageLayer) }
        }

    companion object {
        // Reports the click and then runs the layer's click handling
        private fun onProductCardClicked(storyLayer: ImageLayer) {
            // Only the event and the layer item are sent. Component, payload and callback are
            // null, so this click gets no result back.
            storyLayer.onUserReaction.invoke(
                StoryBarAnalyticsEvent.ProductCardClicked,
                storyLayer.storylyLayerItem,
                null,
                null,
                null
            )
            // This runs after the report, so the click is recorded before the layer does its own
            // click handling.
            storyLayer.handleLayerClick(storyLayer.storylyLayerItem)
        }
    }
}
