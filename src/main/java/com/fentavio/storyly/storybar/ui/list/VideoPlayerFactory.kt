/*
 * Builds the video preview controller for a story list. It copies the list's animation flag and
 * maximum preview duration into the controller and wires callbacks that send group-item,
 * video-size and view-lookup events back to the list. It then attaches an ExoPlayer whose media
 * sources load through the controller's video cache.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.isAnimationSkipImage
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.maxPreviewDurationOf

internal class VideoPlayerFactory(
    private val context: Context,
    private val listView: StorylyListRecyclerView
) : () -> VideoPlaybackController {
    override fun invoke(): VideoPlaybackController {
        val exoPlayer = VideoPlaybackController(context = context).apply {
            enabled = listView.isAnimationSkipImage
            pendingStartMs = listView.maxPreviewDurationOf
            groupItemCallback = GroupItemCallback(listView, this)
            videoSizeCallback = StoryGroupVideoSizeListener(listView)
            playbackSource = StoryGroupViewLookup(listView)
        }

        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(exoPlayer.videoCache.value.dataSourceFactory)

        exoPlayer.player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build().apply {
                // The listener holds the controller, so size changes reported by ExoPlayer reach
                // it; the controller has to be built before this step.
                addListener(PlayerVideoSizeListener(exoPlayer))
            }
        return exoPlayer
    }
}
