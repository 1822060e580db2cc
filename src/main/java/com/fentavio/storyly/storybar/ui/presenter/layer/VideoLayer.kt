/*
 * Video layer: the story's video through coreinternal's VideoCache, its thumbnail until the first
 * frame. onLayerLoad once the player is prepared, onVideoReady with the video's length once it can
 * play (the story lasts that long), buffering and the playback time to the container; the page
 * plays, pauses and seeks the player (StoryBarLayerPresenter.onVideoPlayer).
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.bumptech.glide.Glide
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.StorylyMediaLayer
import java.io.File

@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class VideoLayer(
    context: Context,
    private val storylyItem: StoryItem,
    private val storylyGroupItem: StoryGroupItem
) : BaseStorylyLayer(context) {
    /**
     * Every callback defaults to a no-op, so the player listener and ticker can call them before
     * the page assigns real ones.
     */
    internal var onVideoReady: (Int) -> Unit = {}
    internal var onBufferStart: () -> Unit = {}
    internal var onBufferEnd: () -> Unit = {}
    internal var onPlaybackTimeUpdated: (Long) -> Unit = {}
    internal var onPlaybackCompleted: () -> Unit = {}
    internal var onSessionTimeUpdated: (Long) -> Unit = {}

    /**
     * The player is non-null only between bindLayerItem and release.
     */
    internal var player: ExoPlayer? = null
        private set

    /** The video as a file; the cache keeps the video in its own blocks, so there is none here. */
    internal var videoFile: File? = null
        private set

    /**
     * The cache is created on first use, when the media source is built in bindLayerItem.
     */
    private val videoCache by lazy(VideoCacheFactory(context))
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Counts only ticks in which the player was playing, in TICK steps, so seeks do not change it.
     */
    private var sessionTime = 0L
    /**
     * Tells the first READY state (video ready) apart from later ones that end buffering.
     */
    private var ready = false

    /**
     * Runs every TICK ms on the main looper. For example, 50 ticks while playing add 1000 ms to
     * sessionTime. It stops rescheduling once player is null.
     */
    private val ticker = object : Runnable {
        override fun run() {
            val exo = player ?: return
            if (exo.isPlaying) {
                sessionTime += TICK
                onSessionTimeUpdated(sessionTime)
                onPlaybackTimeUpdated(exo.currentPosition)
            }
            // It reschedules even while paused, so counting picks up again as soon as playback
            // resumes.
            handler.postDelayed(this, TICK)
        }
    }

    @OptIn(UnstableApi::class)
    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        val layer = storylyLayerItem.storylyLayer as? StorylyMediaLayer ?: return
        // Without a videoUrl, nothing is released, no views are added and onLayerLoad is never
        // called.
        val videoUrl = layer.videoUrl ?: return
        // Dropping the previous player, ticker and views first keeps a rebind from running two
        // players or two tickers.
        release()
        // The thumbnail is added before the texture, so the texture draws on top of it.
        val thumbnail = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(thumbnail, LayoutParams(MATCH, MATCH))
        layer.thumbnailUrl?.let { Glide.with(context.applicationContext).load(it).into(thumbnail) }
        val texture = TextureView(context)
        addView(texture, LayoutParams(MATCH, MATCH))
        player = ExoPlayer.Builder(context).build().also { exo ->
            exo.setVideoTextureView(texture)
            exo.setMediaSource(
                ProgressiveMediaSource.Factory(videoCache.dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl))
            )
            exo.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        // Buffering before the first READY is not reported; only rebuffering after
                        // the video became ready is.
                        Player.STATE_BUFFERING -> if (ready) onBufferStart()
                        Player.STATE_READY -> if (!ready) {
                            ready = true
                            // An unknown duration (not positive) is sent as 0. For example, 15000
                            // ms is sent as 15000.
                            onVideoReady(exo.duration.takeIf { it > 0 }?.toInt() ?: 0)
                        } else {
                            // Any later READY, after buffering or a seek, is reported as the end
                            // of buffering.
                            onBufferEnd()
                        }
                        Player.STATE_ENDED -> onPlaybackCompleted()
                        else -> Unit
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    // A player error is reported as a load failure; the player itself is released
                    // only by release().
                    onLayerLoadFail()
                }
            })
            // The player starts as soon as it is prepared. pause and resume only toggle this flag.
            exo.playWhenReady = true
            exo.prepare()
        }
        // The ticker and onLayerLoad start right after prepare() is issued; readiness is reported
        // separately through onVideoReady.
        handler.post(ticker)
        onLayerLoad()
    }

    /**
     * The safe frame is ignored, and the layer is sized to fill its parent.
     */
    override fun applySafeFrame(safeFrame: SafeFrame) {
        // The video fills the story, as the page showed it before the layers had frames.
        layoutParams = LayoutParams(MATCH, MATCH)
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun resume() {
        player?.playWhenReady = true
    }

    override fun seekTo(millis: Long) {
        player?.seekTo(millis)
    }

    override fun skipBy(millis: Long) {
        // Moves relative to the current position. For example, at 4000 ms, skipBy(3000) seeks to
        // 7000 ms.
        player?.let { it.seekTo(it.currentPosition + millis) }
    }

    override fun release() {
        // The ticker is removed first, so it never runs against a released player.
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        ready = false
        sessionTime = 0L
        // The thumbnail and texture are removed; the next bind creates new ones.
        removeAllViews()
    }

    private companion object {
        const val MATCH = LayoutParams.MATCH_PARENT
        /**
         * 20 ms gives 50 playback-time updates per second.
         */
        const val TICK = 20L
    }
}
