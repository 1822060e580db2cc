/*
 * Base FrameLayout for showing one video feed group; subclasses draw its content in bind.
 */
package com.fentavio.storyly.videofeed.config.styling.group

import android.content.Context
import android.widget.FrameLayout

import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup

internal abstract class VideoFeedGroupView(context: Context) : FrameLayout(context) {

    abstract fun bind(videoFeedGroup: VideoFeedGroup?)
}
