/*
 * A base for feed group views: subclasses hold an optional group item and take an ExoPlayer
 * through attachPlayer, which returns a Boolean result.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.storyly.videofeed.config.styling.group.VideoFeedGroupView
import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal abstract class AbstractGroupItemView(context: Context) : VideoFeedGroupView(context) {
    open var storylyGroupItem: StorylyGroupItem? = null

    abstract fun attachPlayer(player: ExoPlayer): Boolean
}
