/*
 * Opens group index only in portrait: it forces the host activity to portrait and shows the feed once
 * the device is already portrait. Otherwise the index is parked in savedGroupIndex, so it can be
 * shown after rotation.
 */
package com.fentavio.storyly.videofeed.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class OrientationChangeHandler(
    private val widget: STRVideoFeedWidget,
) : (StorylyGroupItem, Int) -> Unit {
    override fun invoke(group: StorylyGroupItem, index: Int) {
        // The activity's original orientation is saved only once, so later calls don't overwrite
        // it with portrait.
        if (widget.savedOrientation == null) {
            widget.savedOrientation = widget.activityReference?.get()?.requestedOrientation
        }

        if (widget.context.resources.configuration.orientation !=
            Configuration.ORIENTATION_PORTRAIT) {
            widget.savedGroupIndex = index
        }

        widget.activityReference?.get()?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Clearing savedGroupIndex before showing the feed stops the same group from being opened
        // again later.
        if (widget.context.resources.configuration.orientation ==
            Configuration.ORIENTATION_PORTRAIT &&
            !widget.isFeedShowing
        ) {
            widget.savedGroupIndex = null
            widget.showFeed(index)
        }
    }
}
