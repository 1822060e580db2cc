/*
 * Defines what every story bar item view must do for video: attach an ExoPlayer, play, pause,
 * react to size changes and release it. The attach, detach and hidden hooks do nothing unless a
 * subclass overrides them.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.storyly.storybar.config.styling.group.StoryGroupView
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal abstract class StoryBarItemView(context: Context) : StoryGroupView(context) {

    open var storylyGroupItem: StoryGroupItem? = null

    abstract fun pause()

    abstract fun attachPlayer(exoPlayer: ExoPlayer): Boolean

    abstract fun play()

    abstract fun onVideoSizeChanged(videoSize: VideoSize)

    abstract fun release()

    open fun onAttach() {}

    open fun onDetach() {}

    open fun onHidden() {}
}
